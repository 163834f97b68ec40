/*
 * Lists the courses the user has already picked and lets them be marked and deleted before paying.
 * onCreate takes a comma list of ids from the intent, drops courses the user has bought, then asks
 * the server to sync the rest; the reply and any error are handled by separate listener objects
 * built with this activity. In the shared courses list, a course whose isSelected() is false is
 * one marked invalid: countAvailable counts those, deleteSelected sends their ids to the server,
 * and removeDeleted drops them locally and refreshes the totals. The non-private methods can be
 * reached from other classes in the package.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.shopping.adapter.CourseListAdapter;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.chinaacc.pad.shopping.dao.CourseProgressHelper;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HasSelectedActivity extends BaseActivity   {

    ListView classList;

    CourseListAdapter adapter;
    List<CourseItem> courses;

    private TextView quantityText;
    TextView backButton;
    private TextView totalText;

    String selectedIds = "";
    private TextView goOnChooseView;
    TextView editClassText;
    TextView deletedNumText;

    private Button pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_has_selected);
        initHook();
        // Ids are filtered before the views are bound, and the sync request uses the filtered ids,
        // so initList must run after this.
        loadSelectedIds();
        bindViews();
        initList();
        bindPageListeners();
    }

    private void loadSelectedIds() {
        Intent intent = getIntent();
        selectedIds = intent.getStringExtra("selectCourse");
        selectedIds = filterPurchased(selectedIds);
        // The flag is reset right after the toast, so it reports only the filtering done for this
        // load.
        if(hasPurchased) {
            Toast.makeText(getApplicationContext(), "已删除已购买的课程.", Toast.LENGTH_SHORT).show();
            hasPurchased = false;
        }
    }

    private boolean hasPurchased = false;

    /**
     * Splits the id text, drops empty and repeated ids, and removes every id that
     * CourseProgressHelper reports as bought by the current user. Given 3,5,3 with 5 bought, the
     * set goes from 3, 5 to just 3, and only 3 is joined back.
     */
    private String filterPurchased(String selectedIds) {
        String[] ss = StringUtil.split(selectedIds, ",");
        // The set keeps ids in first-seen order, and its iterator walks a snapshot, so removing
        // entries inside the loop below is allowed.
        CopyOnWriteArraySet<String> sets = new CopyOnWriteArraySet<String>(Arrays.asList(ss));
        sets.remove("");
        CourseProgressHelper progressHelper = new CourseProgressHelper();
        for(String courseId: sets) {
            if(progressHelper.isCourseBought(courseId, UserSession.getUserId())) {
                sets.remove(courseId);
                hasPurchased = true;
            }
        }
        String[] strIds = new String[sets.size()];
        sets.toArray(strIds);
        String filteredIds = StringUtil.join(strIds);

        return filteredIds;
    }

    private void initHook() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onRefresh() {

    }


    private void bindViews(){
        pay = (Button)findViewById(R.id.pay);
        backButton = (TextView) findViewById(R.id.backButton);
        ViewUtil.expandTouchArea(backButton,0,0,0,100);
        classList = (ListView)findViewById(R.id.class_list);
        goOnChooseView = (TextView)findViewById(R.id.go_on_choose);
        deletedNumText = (TextView)findViewById(R.id.deleted_num);
        editClassText = (TextView)findViewById(R.id.edit_class);
        ViewUtil.expandTouchArea(editClassText,0,0,100,0);
        quantityText = (TextView)findViewById(R.id.quantity);
        totalText = (TextView)findViewById(R.id.total);
    }

    private void bindPageListeners(){
        pay.setOnClickListener(payClickListener);
        backButton.setOnClickListener(backClickListener);
        goOnChooseView.setOnClickListener(goOnClickListener);
        editClassText.setOnClickListener(editClickListener);
        classList.setOnItemClickListener(itemClickListener);
        deletedNumText.setOnClickListener(deleteClickListener);
    }

    private void initList(){
        courses = new ArrayList<CourseItem>();
        // The adapter wraps this same list object, so later edits to courses appear after
        // notifyDataSetChanged.
        adapter = new CourseListAdapter(courses);

        showProgress();
        syncSelectedCourses();
    }

    /**
     * 同步已选课程
     */
    private void syncSelectedCourses(){
        DebugMode.log("HasSelectedActivity", "同步已选课程");
        // The sync is a GET carrying the user id and the filtered ids; the reply goes to
        // responseListener and failures go to errorListener.
        String url = CourseApi.buildSyncSelectCourseUrl(UserSession.getUserId(), selectedIds);
        StringRequest ugr = new StringRequest(
                Request.Method.GET, url, responseListener, this.errorListener);
        BaseApplication.getInstance().getRequestQueue().add(ugr);
    }

    Response.Listener responseListener = new SelectedCoursesResponseListener(this);
    Response.ErrorListener errorListener = new SelectedCoursesErrorListener(this);

    /**
     * "立即付款"点击监听器
     */
    private View.OnClickListener payClickListener = new PayClickListener(this);

    /**
     * 回退
     */
    private View.OnClickListener backClickListener = new BackResultListener(this);

    /**
     * "去挑选课程"点击监听器
     */
    private View.OnClickListener goOnClickListener = new ChooseRedirectListener(this);

    /**
     * "编辑"点击监听器
     */
    private View.OnClickListener editClickListener = new EditToggleListener(this);

    private View.OnClickListener deleteClickListener = new AvailabilityClickListener(this);


    /**
     * 课程的点击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new CourseItemClickListener(this);

    /**
     * 更新合计结果
     */
    final void updateTotals() {
        // Counts every course and sums the prices as a float; prices 12.5 and 30 show 2 and 42.5,
        // and an empty list shows 0 and 0.0.
        int count = 0;
        float total = 0f;

        for (CourseItem course : courses) {
            count++;
            total += course.getPrice();
        }
        quantityText.setText(count+"");
        totalText.setText(String.valueOf(total));
    }

    /**
     * 删除已改变为无效状态的课程
     */
    final void removeDeleted(){
        int before = courses.size();

        // Walks from the end so that removing index i never shifts an entry not yet checked. With
        // a kept and b and c marked, i=2 drops c, i=1 drops b, and only a stays.
        for(int i=before-1;i>=0;i--){
            if(!courses.get(i).isSelected()){
                courses.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        if(courses.isEmpty()){
            classList.setVisibility(ListView.GONE);
        }
        updateTotals();
        // After the removal no course with isSelected() false remains, so this shows 0.
        deletedNumText.setText("" + countAvailable());
    }

    /**
     * 将无效状态的课程提交服务器删除
     */
    final void deleteSelected() {
        // This collects the ids of courses whose isSelected() is false, last to first. List ids 4
        // then 9 give "9,4," and the trailing comma is then cut to "9,4".
        String deletedIds = "";

        int before = courses.size();

        for(int i=before-1;i>=0;i--){
            if(!courses.get(i).isSelected()){
                deletedIds += courses.get(i).getCourseId() + ",";
            }
        }

        // With no marked course nothing is sent and no dialog opens.
        if(deletedIds.length() > 0 && deletedIds.endsWith(",")) {
            String ids = deletedIds.substring(0, deletedIds.length() - 1);
            showProgress();
            requestDelete(ids);
        }
    }

    private void requestDelete(String ids){
        DebugMode.log("HasSelectedActivity", "删除课程提交服务器");
        String url = CourseApi.buildDeleteCourseUrl(UserSession.getUserId(), ids);
        // This constructor takes no method argument, so Volley sends the request as a GET.
        StringRequest ugr = new StringRequest(
                url, new DeleteCoursesResponseListener(this), new DeleteErrorListener(this));
        BaseApplication.getInstance().getRequestQueue().add(ugr);
    }

    /**
     * 返回已标记为无效的课程数量
     */
    final int countAvailable(){
        // Counts courses whose isSelected() is false; an empty list gives 0. removeDeleted uses it
        // to refresh the number shown on the delete view.
        int ava = 0;
        for(CourseItem course : courses){
            if(!course.isSelected()){
                ava++;
            }
        }

        return ava;
    }

    private ProgressDialog mProgressDialog;

    // 显示进度对话框
    private void showProgress() {
        // Each call creates a new dialog and replaces the field, so hideProgress dismisses only
        // the latest one.
        mProgressDialog = DialogUtil.createProgressDialog(this,getString(R.string.shopping_wait_get_dialog_txt));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * 隐藏进度对话框
     */
    final void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the same message that checkDuplicates shows.
     */
    final void showDuplicateToast() {
        Toast.makeText(getApplicationContext(), "您选择的课程有重复，系统已自动组合最优惠套餐", Toast.LENGTH_SHORT).show();
    }

    // 订单中有课程不在当前课程列表中时提示已组合套餐
    protected void checkDuplicates(String[] orders, List<CourseItem> currentCourseList) {
        // Collects the trimmed, non-empty ids of the current list, so spaces around an id do not
        // affect matching.
        Set<String> courseCodeSet = new HashSet<String>();
        for (CourseItem course : currentCourseList) {
            String courseCode = course.getCourseId().trim();
            if (TextUtils.isEmpty(courseCode)) {
                continue;
            }
            courseCodeSet.add(courseCode);
        }

        // Shows the toast once, at the first order id missing from the list. Orders 3 and 7
        // against a list holding only 3 give one toast; an empty orders array gives none.
        for (String orderId : orders) {
            orderId = orderId.trim();
            if (!courseCodeSet.contains(orderId)) {
                Toast.makeText(getApplicationContext(),
                        "您选择的课程有重复，系统已自动组合最优惠套餐", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

}
