/*
 * Shows the user's course list in a side panel, picks a course and reports it to the host activity
 * through CourseSelectListener. onCreateView binds views, then loadCwareList creates a CwareLoader
 * that is both list adapter and loader; its onSuccess shows the first result and may call
 * refreshCwareList, whose CwareLoadCallback shows fresh data. The package's listener classes read
 * and write the adapter, courses, currentCwareId, cwareUrl and tabIndex fields directly. Course
 * selection goes through selectCourse, and the panel hides at once or after a delay via
 * hideHandler.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.adapter.ClassListAdapter;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.model.CwareGroup;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.app.request.SyncInfoStore;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.data.DataQuery;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地课程列表
 * 
 */
public class CwareListFragment extends Fragment {

	/**
	 * The host activity must implement CourseSelectListener; otherwise this cast throws
	 * ClassCastException while attaching.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.listener = (CourseSelectListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cware_layout, null);
		bindViews(view);
		QueryType queryType = QueryType.Query_Cware;
		// Paid users query the full course list and everyone else the free one; loadCwareList
		// makes the same choice for the API type.
		if (!UserSession.isPaidUser()) {
			queryType = QueryType.Query_FreeCware;
		}
		loadCwareList(queryType);
		bindListeners();
		return view;
	}

	private void bindListeners() {
		hiddenText.setOnClickListener(new CwareHideClickListener(this));
		courseList.setOnItemClickListener(new CwareItemClickListener(this));
		leftTab.setOnClickListener(new CwareTabLeftClickListener(this));
		rightTab.setOnClickListener(new CwareTabRightClickListener(this));
		courseList.setRefreshListener(new CwareRefreshListener(this), 95279527);
	}

	/**
	 * 使用异步任务加载课程列表
	 */
	private void loadCwareList(DataQuery queryType) {
		// 显示加载进度条
		showLoading();
		// cwareUrl is base URL + user id + token with no separators and is the cache key for
		// CacheUpdater; base URL X, user id 7 and token ab give X7ab.
		String userId = UserSession.getUserId();
		String token = UserSession.getToken();
		SyncInfoStore syncInfoStore = new SyncInfoStore(getActivity());
		ApiType type = null;
		if (UserSession.isPaidUser()) {
			type = ApiType.Cware;
		} else {
			type = ApiType.Free_Cware;
		}
		cwareUrl = new StringBuilder().append(syncInfoStore.getBaseUrl(type)).append(userId)
				.append(token).toString();
		adapter = new CwareLoader(this, getActivity(), queryType);
		adapter.load();
	}

	/**
	 * 异步刷新课程列表
	 */
	protected void refreshCwareList(boolean isPullDownRefresh, ApiType type) {
		// A pull-down refresh shows the list's own refresh header, any other refresh the progress
		// bar; CwareLoadCallback stops both when done.
		if (!isPullDownRefresh) {
			// 显示加载进度条
			showLoading();
		} else {
			// 显示刷新中
			courseList.startRefresh();
		}
		// Reset, API type and callback are set on the shared adapter before load so the new result
		// reaches CwareLoadCallback.
		adapter.reset();
		adapter.setApiType(type);
		// 添加数据加载侦听器
		adapter.addDataListener(new CwareLoadCallback(this));
		// 开始加载
		adapter.load();
	}

	/**
	 * 延迟隐藏课程菜单
	 */
	void hideAfterDelay(long delay) {
		// HIDE_MESSAGE is handled by CwareHideHandlerCallback; an item click cancels it with
		// removeMessages.
		hideHandler.sendEmptyMessageDelayed(HIDE_MESSAGE, delay);
	}

	/**
	 * Returns quietly when the fragment is detached or views are not bound yet; otherwise sets
	 * GONE and plays the slide-out animation.
	 */
	final void hideCwareView() {
		if (getActivity() == null || cwareView == null) {
			return;
		}
		cwareView.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.activity_left_out);
		cwareView.startAnimation(animation);
	}

	public void showCwareView() {
		if (getActivity() == null || cwareView == null) {
			return;
		}
		cwareView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.activity_left_in);
		cwareView.startAnimation(animation);
	}

	/**
	 * Records the id CwareItemClickListener compares against, marks the adapter row and notifies
	 * the listener; any exception, such as from a null course, is printed and swallowed.
	 */
	void selectCourse(CourseWare course) {
		try {
			currentCwareId = course.getCwareId();
			adapter.setCurrentItemId(course.getCwareId());
			if (listener != null) {
				listener.onCourseSelected(course);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned in loadCwareList as a CwareLoader; the tab, item and load classes all go through
	 * this one instance, so it is null before onCreateView.
	 */
	ClassListAdapter adapter;
	/** 异步任务回调侦听 */
	CourseSelectListener listener;

	void showCourses(List<CourseWare> cwares) {
		courses = cwares;
		courseList.setAdapter(adapter);
		// 更新课程列表头部（学年信息和按钮）显示
		updateHeader();
	}

	/** 更新课程列表头部（学年信息和按钮）显示 */
	private void updateHeader() {
		// Free users never see the year tabs. For paid users, zero or one group hides them; two or
		// more show tabs named after groups 0 and 1, so a third group gets no tab.
		if (UserSession.isPaidUser()) {
			// 非免费课程
			final int groupSize = adapter.getTotalCount();
			if (groupSize <= 1) {
				yearLayout.setVisibility(View.GONE);
				if (groupSize == 0) {
					// With zero groups, missing storage is reported first; otherwise whether
					// special courseware is stored for the subject picks which message is shown.
					if (!DownloadPathUtil.hasUsableStorage()) {
						ToastUtil
								.show(
										getActivity(),
										"没有SD卡或可用空间影响正常使用，请检查SD卡或释放空间");
					} else {
						final String userId = UserSession.getUserId();
						final String token = UserSession.getToken();
						List<CourseWare> cwares = CwareDb.loadSpecialCwares(
								UserSession.getSubjectId(), userId);
						if (cwares != null && cwares.size() > 0) {
							ToastUtil.show(getActivity(),
									"您已购买机考模拟试题，请到题库栏查看");
						} else {
							ToastUtil.show(getActivity(),
									"获取数据失败，请注销后重新登录");
						}
					}
					
				}
			} else if (groupSize > 1) {
				@SuppressWarnings("unchecked")
				List<CwareGroup> groups = (List) adapter
						.getDataManager().getData();
				yearLayout.setVisibility(View.VISIBLE);
				CwareGroup group = null;
				// 设置第一个年级
				Object objGroup = groups.get(0);
				if (objGroup != null && objGroup instanceof CwareGroup) {
					group = (CwareGroup) objGroup;
					leftTab.setText(group.getName());
				}
				// 设置第二个年级
				objGroup = groups.get(1);
				if (objGroup != null && objGroup instanceof CwareGroup) {
					group = (CwareGroup) objGroup;
					rightTab.setText(group.getName());
				}
			}
		} else {
			yearLayout.setVisibility(View.GONE);
		}
	}

	/** 显示加载进度提示 */
	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	/** 隐藏加载进度提示 */
	final void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Index 0 presses the left tab and 1 the right; any other value leaves both backgrounds
	 * unchanged.
	 */
	void highlightTab(int index) {
		if (index == 0) {
			leftTab.setBackgroundResource(R.drawable.main_class_year_left_press);
			rightTab.setBackgroundResource(R.drawable.main_class_year_right_normal);
		} else if (index == 1) {
			leftTab.setBackgroundResource(R.drawable.main_class_year_left_normal);
			rightTab.setBackgroundResource(R.drawable.main_class_year_right_press);
		}
	}

	private void bindViews(View view) {
		courseList = (XListView) view.findViewById(R.id.cwareListView);
		courseList.setPullLoadEnable(false);
		courseList.setPullRefreshEnable(true);
		loadingBar = (ProgressBar) view.findViewById(R.id.loading);

		cwareView = view.findViewById(R.id.cware_root);
		yearLayout = (LinearLayout) view
				.findViewById(R.id.main_class_year_layout);
		leftTab = (TextView) view.findViewById(R.id.main_class_year_left);
		rightTab = (TextView) view.findViewById(R.id.main_class_year_right);
		hiddenText = view.findViewById(R.id.hiden_class_text);
	}


	/** 左右两个年级选项卡 */
	TextView leftTab, rightTab;
	/** 课程列表视图 */
	XListView courseList;
	/**
	 * Starts empty rather than null and is replaced by showCourses; CwareLoadCallback.onFailure
	 * selects its first entry.
	 */
	List<CourseWare> courses = new ArrayList<CourseWare>();
	/** 课程列表左右两个年级按钮父视图 */
	LinearLayout yearLayout;
	String cwareUrl = "";
	/** 进度条容器 */
	ProgressBar loadingBar;
	/** 当前课件ID */
	String currentCwareId = "";
	/** 课程栏目视图，点击事件可隐藏课程栏目 */
	View cwareView, hiddenText;

	/** 侧拉栏左、右年级点击索引 */
	int tabIndex = 0;

	/** 侧拉栏隐藏延迟信息 */
	static final int HIDE_MESSAGE = 9527;

	/** 侧拉栏隐藏句柄 */
	Handler hideHandler = new Handler(new CwareHideHandlerCallback(this));
}
