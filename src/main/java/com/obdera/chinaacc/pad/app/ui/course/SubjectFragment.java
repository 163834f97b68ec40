/*
 * Lists the user's subjects in a pull-to-refresh XListView built in code under the layout from
 * LoadStateFragment. loadSubjects checks login, then requestSubjects creates a CourseLoadTask as
 * adapter and loader; pull-down and retry go through refreshSubjects, which reuses that adapter
 * with a SubjectLoadCallback. The error layout reports login and load problems, with its retry
 * control toggled separately.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.chinaacc.pad.app.adapter.CourseGridAdapter;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.app.view.LoadErrLayout;
import com.obdera.chinaacc.pad.course.entity.Course;
import com.obdera.frame.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目按钮
 * 
 * 
 */
public class SubjectFragment extends LoadStateFragment {

	/** 科目列表 */
	XListView subjectList;
	/** 科目列表适配器 */
	CourseGridAdapter courseAdapter;

	/** 课程列表 */
	List<Course> courses = new ArrayList<Course>();
	/** 加载错误提示 */
	LoadErrLayout errLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// LoadStateFragment's view must be a LinearLayout; otherwise the cast throws
		// ClassCastException.
		LinearLayout courseLayout = (LinearLayout) super.onCreateView(inflater,
				container, savedInstanceState);
		errLayout = getLoadErrLayout();
		errLayout.setErrTextcolor(Color.BLACK);
		subjectList = new XListView(getActivity());
		subjectList.setDivider(null);
		subjectList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		courseLayout.addView(subjectList);
		subjectList.setPullRefreshEnable(true);
		subjectList.setPullLoadEnable(false);
		subjectList.setCacheColorHint(Color.parseColor("#00000000"));
		subjectList.setFadingEdgeLength(0);
		loadSubjects();
		// 设置刷新监听器
		subjectList.setRefreshListener(new SubjectRefreshListener(this),
				20141229);
		// 点击错误布局重试
		errLayout.setRetryClickListener(new SubjectRetryClickListener(this));
		return courseLayout;
	}

	/** 加载课程 */
	public void loadSubjects() {
		// Logged in: error hidden, retry flag on and text cleared before requesting; logged out:
		// the login message is shown with retry hidden and nothing is requested.
		if (UserSession.isLoggedIn()) {
			// 登录成功
			showSubjectError(false, true, "");
			requestSubjects();
		} else {
			// 请先登录
			showSubjectError(true, false, "您尚未登录,请先登录");
		}
	}

	/** 请求科目数据 */
	public void requestSubjects() {
		// Each call replaces courseAdapter with a new CourseLoadTask, which refreshSubjects then
		// reuses.
		showLoading();
		courseAdapter = new CourseLoadTask(this, getActivity(), QueryType.Query_Course);
		courseAdapter.load();
	}

	/**
	 * 刷新科目
	 * 
	 * @param isPullDown
	 *            是否为下拉刷新，否则为初始化刷新
	 */
	void refreshSubjects(boolean isPullDown) {
		// A pull-down shows the list's refresh header; an initial or retry refresh shows the
		// progress bar.
		if (isPullDown) {
			// 显示刷新中
			subjectList.startRefresh();
		} else {
			// 显示加载进度条
			showLoading();
		}
		// refreshSubjects reuses this adapter, creating it first if requestSubjects has not run.
		// The adapter is reset, switched to the subject API and given a SubjectLoadCallback before
		// load, so the result reaches this fragment.
		if (courseAdapter == null) {
			courseAdapter = new CourseLoadTask(this, getActivity(), QueryType.Query_Course);
		}
		courseAdapter.reset();
		courseAdapter.setApiType(ApiType.Subject);
		courseAdapter.addDataListener(new SubjectLoadCallback(this));
		courseAdapter.load();
	}

	/**
	 * 显示课程错误
	 * 
	 * @param showError
	 *            是否显示错误
	 * @param showRetry
	 *            是否显示重连
	 * @param errorText
	 *            错误提示
	 */
	void showSubjectError(boolean showError, boolean showRetry,
			String errorText) {
		// The three settings are independent, so the retry control can be shown while the error is
		// hidden.
		errLayout.setErrVisible(showError);
		errLayout.setRetryVisible(showRetry);
		errLayout.setErrText(errorText);
	}

	/**
	 * 显示课程列表
	 * 
	 * @param cwares
	 *            课程
	 */
	void showSubjects(List<Course> cwares) {
		// Stores the list and attaches the shared adapter to the list view.
		courses = cwares;
		subjectList.setAdapter(courseAdapter);
	}
}
