/*
 * Shows the question categories of one topic and lets the user drill into chapter selection. The
 * topic id and name come from the launching intent, as a Topic when opened from FaqMajorActivity
 * or as a FaqTag when opened from FaqCourseActivity. loadPageData requests the category list with
 * a SubjectListRequest, and helper listeners report back through the static showCategories and
 * callOpenChapterSelect. The flags loadingRequest and hasLocalData decide whether a failure only
 * stops the pull refresh or shows the full error layout. A RESULT_OK from chapter selection is
 * passed back to the caller and closes this screen.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.model.Topic;
import com.obdera.chinaacc.pad.faq.adapter.CategoryAdapter;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;
import com.obdera.chinaacc.pad.faq.model.FaqTag;
import com.obdera.chinaacc.pad.faq.request.SubjectListRequest;
import com.obdera.chinaacc.pad.faq.view.LoadingView;
import com.obdera.chinaacc.pad.faq.widget.LoadErrLayout;
import com.obdera.chinaacc.pad.faq.widget.LoadingLayout;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.List;

/**
 * 答疑分类
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class FaqCategoryNewActivity extends BaseUiActivity {

	// Stays null when the "from" extra matches neither known page, and the category URL is then
	// built from null.
	private String topicId;
	private String topicName;

	// When true, loadPageData skips the loading layout, and failures only stop the pull refresh.
	boolean loadingRequest = false;
	// When true, an offline load or an error leaves the current list in place instead of showing
	// the error layout.
	boolean hasLocalData = false;

	// Static, so it is shared by all instances: each new instance overwrites the value for the
	// others.
	public static String fromPage;
	XListView listView;

	protected LoadErrLayout errorLayout;
	private LoadingLayout loadingLayout;
	private LoadingView loadingView;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_course_activity);
	}

	@Override
	protected void initVariables() {
		Intent intent = getIntent();
		fromPage = intent.getStringExtra("from");
		if ("FaqMajorActivity".equals(fromPage)) {
			Topic topic = (Topic) intent.getSerializableExtra("topic");
			topicId = topic.getTopicId();
			topicName = topic.getTopicName();
		} else if ("FaqCourseActivity".equals(fromPage)) {
			FaqTag fo = (FaqTag) intent.getSerializableExtra("course");
			// The FaqTag count is turned into the topic id as a string; for example, a count of 12
			// gives "12".
			topicId = "" + fo.getCount();
			topicName = fo.getLabel();
		}
	}

	@Override
	protected void findViews() {
		errorLayout = (LoadErrLayout) findViewById(R.id.LoadErrLayout);
		loadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		loadingView = (LoadingView) findViewById(R.id.faq_LoadingView);

		listView = (XListView) findViewById(R.id.faq_course_grid);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

		((TextView) findViewById(R.id.faq_ask_text)).setText(topicName);
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(new CategoryNewItemClickListener(this));
		// The refresh key is "200000" followed by the topic id; for example, topic "12" gives
		// "20000012".
		listView.setRefreshListener(new FaqCategoryNewRefreshListener(this), new String[] { "200000" + topicId });
		setLoadErrListener(new FaqCategoryNewRetryClickListener(this));
	}

	@Override
	protected void loadContent() {
		loadPageData();
	}

	@Override
	protected void onStopLoad() {
		// Pending requests tagged with requestTag are cancelled when loading stops.
		BaseApplication.getInstance().cancelPendingRequests(requestTag);
	}

	/**
	 * 加载分类
	 */
	final void loadPageData() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (!loadingRequest) {
				showLoading();
			}
			String url = new FaqApi().getCategoryListUrl(topicId);
			DebugMode.log(requestTag, "categoryURL : " + url);
			SubjectListRequest request = new SubjectListRequest(url, new FaqCategoryNewResponseListener(this), new FaqCategoryNewErrorListener(this));
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		} else {
			// When offline with data already shown, only an active pull refresh is stopped; with
			// no data, the loading layout is replaced by the error layout.
			if (hasLocalData) {
				if (loadingRequest) {
					listView.stopRefresh();
					loadingRequest = false;
				}
			} else {
				hideLoading();
				setErrorLayoutVisible(true);
			}
		}

	}

	/**
	 * 处理加载超时
	 */
	final void handleLoadError() {
		// A failed pull refresh keeps the list and shows a toast; otherwise the error layout
		// appears only when there is no local data.
		if (loadingRequest) {
			listView.stopRefresh();
			ToastUtil.show(context, "请求超时");
			loadingRequest = false;
		} else {
			if (hasLocalData) {
				hideLoading();
			} else {
				hideLoading();
				listView.stopRefresh();
				setErrorLayoutVisible(true);
			}
		}
	}

	static void showCategories(FaqCategoryNewActivity activity, List<FaqStatistics> categories) {
		activity.showCategories(categories);
	}

	static void callOpenChapterSelect(FaqCategoryNewActivity activity, FaqStatistics category) {
		activity.openChapterSelect(category);
	}

	private void showCategories(List<FaqStatistics> categories) {
		// A new adapter is set on each call, so the list is fully replaced rather than merged.
		CategoryAdapter adapter = new CategoryAdapter(context, categories);
		listView.setAdapter(adapter);
	}

	private void openChapterSelect(FaqStatistics category) {
		Intent intent = new Intent(context, SelectChapterActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("CourseName", topicName);
		// Request code 1 waits for chapter selection, and the new screen slides in from the left.
		startActivityForResult(intent, 1);
		this.overridePendingTransition(R.anim.activity_left_in, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded to the caller; any other result leaves this screen open.
		if (resultCode == RESULT_OK) {
			setResult(resultCode);//向进入页返回一个参数
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that the screen closes with the slide-out animation instead of
		// the default transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(0, R.anim.activity_left_out);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void setLoadErrListener(View.OnClickListener listener) {
		errorLayout.setRetryClickListener(listener);
	}

	/**
	 * 显示加载错误提示
	 * 
	 * @param value
	 */
	protected void setErrorLayoutVisible(boolean value) {
		errorLayout.setLayoutVisible(value);
	}

	/**
	 * 显示加载进度
	 */
	protected void showLoading() {
		loadingLayout.show();
	}

	/**
	 * 隐藏加载进度
	 */
	protected void hideLoading() {
		loadingLayout.hide();
	}
}
