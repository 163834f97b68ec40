/*
 * Shows the course catalogue for one tutor, grouped by topic, and lets the user pick courses.
 * onCreate reads the tutor and topic ids, binds the views, builds the groups with
 * CourseProgressHelper and asks a Loader for their courses, with this activity as the callback.
 * onSuccess places each returned course into the group with the same subject id, then attaches a
 * CourseAdapter. onError only closes the dialog and shows a toast. requestTips is a separate
 * Volley call built from selectedCourses.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.shopping.adapter.CourseAdapter;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.chinaacc.pad.shopping.dispatch.Loader;
import com.obdera.chinaacc.pad.shopping.model.CourseGroup;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.chinaacc.pad.shopping.request.CourseListLoader;
import com.obdera.chinaacc.pad.shopping.dao.CourseProgressHelper;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.DialogUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ElectiveCenterActivity extends BaseActivity implements Loader.LoadCallback {
    private ListView classList;

    List<CourseGroup> activityList;
    private CourseAdapter adapter;

    TextView quantityText;
    TextView totalText;

    private String preselectedCourses = "";

    private Button complete;
    private TextView backView;

    private ProgressDialog mProgressDialog;

    int tutorId;
    private String tutorName;
    private int chapterId;
    private TextView mTitlebarText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_center);
        initHook();
        // The order matters: extras must be read before loadCourses uses tutorId, tutorName and
        // chapterId, and views must be bound first because loadCourses writes the title and opens
        // the progress dialog.
        readPageExtras();
        bindViews();
        loadCourses();
        bindPageListeners();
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

    /**
     * 提交按钮的点击事件
     */
    private View.OnClickListener completeClickListener = new SubmitListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact request and result code pair also closes this screen; any other result
        // is just passed on to the base class.
        if (requestCode == 758 && resultCode == 759) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求课程
     */
    private void loadCourses() {
        if (tutorName != null && tutorName.length() > 0) {
            mTitlebarText.setText(tutorName + " " + getString(R.string.shopping_center_title));
        } else {
            mTitlebarText.setText(getString(R.string.shopping_center_title));
        }
        //加载课程
        activityList = new ArrayList<CourseGroup>();
        CourseProgressHelper helper = new CourseProgressHelper();
        helper.loadTopics(activityList, tutorId, tutorName);
        // Moves the group whose id equals chapterId to the front. With group ids 3, 5, 8 and
        // chapterId 5 the list becomes 5, 3, 8; the loop stops at the first match, and with no
        // match, as with the -1 default, the order stays as loaded.
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).getGroupId() == chapterId) {
                CourseGroup current = activityList.get(i);
                activityList.remove(i);
                activityList.add(0, current);
                break;
            }
        }
        String courseIds = "";
        // Joins the group ids in list order with commas, so 5, 3, 8 gives "5,3,8"; with no groups
        // the request gets an empty string.
        for (int i = 0; i < activityList.size(); i++) {
            if (i == 0) {
                courseIds = courseIds + activityList.get(i).getGroupId();
            } else {
                courseIds = courseIds + "," + activityList.get(i).getGroupId();
            }
        }
        // The dialog is closed in onSuccess when a non-null result arrives, or in onError.
        showProgress(getString(R.string.shopping_wait_get_dialog_txt));
        requestCourses(courseIds);
    }

    /**
     * 请求服务器
     */
    private void requestCourses(String s) {

        // The Loader wraps a CourseListLoader for the id list and reports back through this
        // activity's LoadCallback methods.
        Loader loader = new Loader(new CourseListLoader(s));
        loader.setCallback(this);
        loader.start3();
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            // The result is cast without a check, so it must be a List of CourseItem.
            List<CourseItem> courseList = (List<CourseItem>) result;

            for (CourseItem course : courseList) {
                String courseId = course.getCourseId();
                // This is a substring test on the text of preselectedCourses, not a lookup in a
                // split list of ids.
                if (preselectedCourses.contains(courseId)) {
                    course.setSelected(true);
                }
                int groupId = course.getEduSubjectId();
                // A course joins only the first group whose id equals its subject id; a course
                // with no matching group is not shown.
                for (CourseGroup group : activityList) {
                    if (group.getGroupId() == groupId) {
                        group.getCourses().add(course);
                        break;
                    }
                }
            }
            // The adapter is built only after every course has been placed, so the list never
            // shows half-filled groups.
            adapter = new CourseAdapter(activityList);
            adapter.setListener(adapterListener);
            classList.setAdapter(adapter);
            hideProgress();
        }

    }

    @Override
    public void onError(Object error) {
        hideProgress();
        ToastUtil.show(this, R.string.shopping_get_courses_fail);
    }


    private void readPageExtras() {
        Intent intent = getIntent();
        // Only a launch marked as coming from the tutoring chooser uses extras; missing extras
        // leave both ids at -1 and the name null.
        String fromActivity = intent.getStringExtra("FROM");
        if (fromActivity != null && fromActivity.equals("ChooseTutoringActivty")) {
            tutorId = intent.getIntExtra("TutorId", -1);
            tutorName = intent.getStringExtra("TutorName");
            chapterId = intent.getIntExtra("TopicId", -1);
        } else {
            // Session values are parsed in order, so if the topic id fails to parse, tutorId and
            // tutorName are already set and chapterId stays at 0; the error is only printed.
            try {
                tutorId = Integer.parseInt(UserSession.getTutorId());
                tutorName = UserSession.getTutorName();
                chapterId = Integer.parseInt(UserSession.getTopicId());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    private void bindViews() {
        complete = (Button) findViewById(R.id.complete);
        findViewById(R.id.titlebarAction).setVisibility(View.GONE);
        backView = (TextView) findViewById(R.id.titleBarBack);
        backView.setTextColor(Color.WHITE);
        backView.setText("返回");
        ViewUtil.expandTouchArea(backView,0,0,0,100);
        classList = (ListView) findViewById(R.id.class_list);

        quantityText = (TextView) findViewById(R.id.quantity);
        totalText = (TextView) findViewById(R.id.total);

        mTitlebarText = (TextView) findViewById(R.id.titlebarText);

        // The footer is not drawn but still takes up layout space, leaving blank room after the
        // last list row.
        View footer = new View(this);
        footer.setBackgroundResource(R.drawable.buy_bar_text);
        footer.setVisibility(View.INVISIBLE);
        classList.addFooterView(footer);
        helpImageView = (ImageView) findViewById(R.id.helpImageView);
        helpImageView.setOnClickListener(new HideViewListener(this));
    }

    private void bindPageListeners() {
        complete.setOnClickListener(completeClickListener);
        backView.setOnClickListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new FinishClickListener(this);

    /**
     * Read by requestTips when it builds the tip URL.
     */
    String selectedCourses = "";
    // 课程选择改变的监听器
    private CourseAdapter.CourseAdapterListener adapterListener = new CourseSelectListener(this);

    /**
     * "帮助"按钮
     */
    ImageView helpImageView;

    /**
     * 请求课程提示
     */
    final void requestTips() {
        DebugMode.log("ElectiveCenterActivity", "获取课程提示");
        // The request goes on the application-wide Volley queue, and its reply is handled by the
        // shared responseListener field.
        String url = CourseApi.buildCoursePromotUrl(selectedCourses);
        ElectiveRequest ugr = new ElectiveRequest(this,
                Request.Method.GET, url,
                responseListener, new ElectiveErrorListener(this));
        BaseApplication.getInstance().getRequestQueue().add(ugr);
    }

    Response.Listener<String> responseListener = new DeleteResponseListener(this);

    /**
     * 显示进度对话框
     *
     * @param msg 提示文字
     */
    final void showProgress(String msg) {
        // A null message becomes empty text so the dialog can still be created.
        if (msg == null) {
            msg = "";
        }
        // Each call makes a new dialog and replaces the field, so hideProgress dismisses only the
        // one opened last.
        mProgressDialog = DialogUtil.createProgressDialog(this, msg);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    final void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
