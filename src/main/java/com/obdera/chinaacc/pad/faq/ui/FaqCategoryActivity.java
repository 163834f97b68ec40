/*
 * Lets the user pick a question category for the current subject before asking a question. The
 * activity loads the category list with a SubjectListRequest from FaqApi, shows a loading dialog
 * while the request is pending, and displays the result through one CategoryAdapter. Static
 * helpers expose the private adapter update and the step that opens the ask screen. That step
 * starts FaqAskActivity with a new FaqQuestion carrying the chosen type and voice URL, then
 * finishes this screen.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.adapter.CategoryAdapter;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;
import com.obdera.chinaacc.pad.faq.request.SubjectListRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑选择问题分类
 */
public class FaqCategoryActivity extends BaseUiActivity {

	/** 加载对话框 **/
	protected ProgressDialog loadingDialog;
	ListView listView;
	List<FaqStatistics> categories = new ArrayList<FaqStatistics>();
	/**
	 * Holds this activity itself, and is used as the Context for the dialog, adapter and toasts.
	 */
	Context activityContext;
	private String subjectId;
	private CategoryAdapter adapter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_category_layout);
	}

	@Override
	protected void initVariables() {
		activityContext = this;
		// Read once; the category URL is built from this subject id.
		subjectId = UserSession.getSubjectId();
		loadingDialog = new ProgressDialog(activityContext);
	}

	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.faq_category_listview);
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	@Override
	protected void loadContent() {
		loadCategories();
	}

	@Override
	protected void onStopLoad() {

	}

	private void loadCategories() {
		// The request is built before the network check; when offline, it is never queued.
		SubjectListRequest request = new SubjectListRequest(new FaqApi().getCategoryListUrl(subjectId), new CategoryListResponseListener(this), new CategoryErrorListener(this));
		// When offline, only a toast is shown: no dialog and no error layout.
		if (!isNetworkAvailable(activityContext)) {
			ToastUtil.show(activityContext, "更新数据失败,请检查网络");
			return;
		} else {
			// The dialog is shown before the request is queued; dismissLoadingDialog is the
			// matching call and checks isShowing first.
			showLoadingDialog("正在获取数据");
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		}
	}

	static void callUpdateAdapter(FaqCategoryActivity activity, List<FaqStatistics> list) {
		activity.updateAdapter(list);
	}

	static void callOpenAskActivity(FaqCategoryActivity activity, String type, String voiceUrl) {
		activity.openAskActivity(type, voiceUrl);
	}

	private void updateAdapter(List<FaqStatistics> list) {
		// The adapter is created on the first call; later calls only notify it, so they rely on
		// changes made to the list it already holds.
		if (adapter == null) {
			adapter = new CategoryAdapter(activityContext, list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}

	private void openAskActivity(String type, String voiceUrl) {
		Intent intent = new Intent(this, FaqAskActivity.class);
		FaqQuestion question = new FaqQuestion();
		question.setVoiceUrl(voiceUrl);
		question.setType(type);
		intent.putExtra("question", question);
		// The question is passed whole, together with an integer type extra of 0.
		intent.putExtra("type", 0);
		startActivity(intent);
		// Finishing here means that Back on the ask screen does not return to this list.
		finish();
	}

	protected void showLoadingDialog(String title) {
		loadingDialog.setTitle(title);
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if ((loadingDialog != null) && (loadingDialog.isShowing())) {
			loadingDialog.dismiss();
		}
	}
}
