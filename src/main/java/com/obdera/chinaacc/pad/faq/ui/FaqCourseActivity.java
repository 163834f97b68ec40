/*
 * Lists the courses of the current exam for the question board. loadContent only sends message 600
 * to FaqCourseHandler. loadPageData queues a CategoryListRequest built from FaqApi's course-board
 * URL, and helper listeners deliver the results through the static showCourses. The flags
 * loadingRequest and hasLocalData decide whether a network failure or load error only stops the
 * pull refresh or shows the full error layout.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.adapter.CourseAdapter;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.model.FaqTag;
import com.obdera.chinaacc.pad.faq.request.CategoryListRequest;
import com.obdera.chinaacc.pad.faq.view.LoadingView;
import com.obdera.chinaacc.pad.faq.widget.LoadErrLayout;
import com.obdera.chinaacc.pad.faq.widget.LoadingLayout;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.List;

/**
 * 答疑板课程选择页面
 */
public class FaqCourseActivity extends BaseUiActivity {

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new FaqCourseHandler(this);
	List<FaqTag> courses;
	XListView listView;
	protected LoadErrLayout errorLayout;
	private LoadingLayout loadingLayout;
	private LoadingView loadingView;
	/**
	 * When true, loadPageData shows no loading layout, and a failure only ends the pull refresh
	 * with a toast.
	 */
	boolean loadingRequest = false;
	/**
	 * When true, an offline load or an error keeps the shown list instead of showing the error
	 * layout.
	 */
	boolean hasLocalData = false;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_course_activity);
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void findViews() {
		listView = (XListView) findViewById(R.id.faq_course_grid);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

		errorLayout = (LoadErrLayout) findViewById(R.id.LoadErrLayout);
		loadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
		loadingView = (LoadingView) findViewById(R.id.faq_LoadingView);
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(new FaqCourseItemClickListener(this));
		// The refresh key is "200000" followed by the current exam id.
		listView.setRefreshListener(new FaqCourseRefreshListener(this), new String[] { "200000" + UserSession.getExamId() });
		setLoadErrListener(new FaqCourseRetryClickListener(this));
	}

	@Override
	protected void loadContent() {
		// Loading is queued as a message on messageHandler instead of being done inside
		// loadContent.
		sendRefreshMessage();
	}

	@Override
	protected void onStopLoad() {
		BaseApplication.getInstance().cancelPendingRequests(requestTag);
	}

	static void showCourses(FaqCourseActivity activity, List<FaqTag> courses) {
		activity.showCourses(courses);
	}

	private void showCourses(List<FaqTag> courses) {
		// A null list is ignored, so the previous adapter and rows stay on screen.
		if (courses != null) {
			CourseAdapter adapter2 = new CourseAdapter(context, courses);
			listView.setAdapter(adapter2);
		}
	}

	private void sendRefreshMessage() {
		Message m = new Message();
		// Message code 600 is sent with no data attached.
		m.what = 600;
		messageHandler.sendMessage(m);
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

	final void loadPageData() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (!loadingRequest) {
				showLoading();
			}
			// The course list URL is built from the exam id current at call time.
			String url = new FaqApi().getCourseBoardUrl(UserSession.getExamId());
			CategoryListRequest request = new CategoryListRequest(url, new FaqCourseResponseListener(this), new FaqCourseErrorListener(this), context);
			BaseApplication.getInstance().addToRequestQueue(request, requestTag);
		} else {
			// When offline with local data, only an active pull refresh is stopped; with none, the
			// loading layout gives way to the error layout.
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
		// A failed pull refresh shows a toast and clears loadingRequest; otherwise the error
		// layout appears only when there is no local data.
		if (loadingRequest) {
			listView.stopRefresh();
			ToastUtil.show(context, "请求超时");
			loadingRequest = false;
		} else {
			if (hasLocalData) {
				hideLoading();
			} else {
				listView.stopRefresh();
				hideLoading();
				setErrorLayoutVisible(true);
			}
		}
	}

}
