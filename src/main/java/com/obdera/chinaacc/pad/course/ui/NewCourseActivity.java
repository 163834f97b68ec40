/*
 * Shows recent courseware updates for the current course in a grid. Online, it shows a progress
 * dialog and sends a signed GET request; the listeners store the reply, then call loadLocalData
 * and dismissLoadingDialog. Offline, it goes straight to the stored data. loadLocalData fills the
 * grid and the unread count from MsgCourseDb, and showing the grid marks every listed item read.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.db.MsgCourseDb;
import com.obdera.chinaacc.pad.course.adapter.CourseListAdapter;
import com.obdera.chinaacc.pad.course.entity.CourseItem;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.DialogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 显示最新课件更新消息的Activity
 */
public class NewCourseActivity extends BaseActivity{
	
	private String courseId;
	private TextView backView;
	private GridView gridView;
	private TextView titleView;
	private TextView numberView1;
	private TextView numberView2;
	private TextView numberView3;
	private CourseListAdapter gridAdapter;
	/**
	 * Package-visible so CourseListListener can store parsed items through it.
	 */
	MsgCourseDb cacheHelper;
	private ProgressDialog loadingDialog;
	private List<CourseItem> courseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// courseId is read right after this; it is assigned in initData, so initData must have run
		// by this point or the request carries a null course ID.
		super.onCreate(savedInstanceState);
		// 加载最新的课件列表
		loadCourseData(courseId);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.new_course_layout);
	}
	
	@Override
	protected void initData() {
		cacheHelper = new MsgCourseDb(this);
		courseId = UserSession.getCourseId();
	}

	@Override
	protected void initViews() {
		numberView1 = (TextView) findViewById(R.id.number1);
		numberView2 = (TextView) findViewById(R.id.number2);
		numberView3 = (TextView) findViewById(R.id.number3);
		backView = (TextView) findViewById(R.id.back);
		gridView = (GridView) findViewById(R.id.msgGridView);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(UserSession.getCourseName() + " 课件更新");
	}

	@Override
	protected void initListeners() {
		backView.setOnClickListener(backListener);
	}
	
	@Override
	protected void initHandler() {
	}

	@Override
	protected void cancelRequests() {
		
	}
	
	/**
	 * Field initialisers run at construction, so this listener exists before initListeners
	 * attaches it.
	 */
	private View.OnClickListener backListener = new FinishClickListener(this);
	
	private void loadCourseData(String courseId){
		// 如果连接上网络，要查询最新的课件信息
		if (NetworkUtil.isNetworkAvailable(context)) {
			showLoadingDialog();
			Properties conf = ConfigManager.getInstance().getProperties();
			String url = conf.getProperty("courseapi")
					+ conf.getProperty("COURSE_MSG_NEW_COURSE");
			Map<String, String> paramsMap = new HashMap<String, String>();
			// The same formatted time is hashed into pkey and also sent as ptime.
			String now = DateUtil.format(new Date());
			String pkey = "20" + now + "YOUR_PKEY_SALT";
			String pkeyEncrypt = HashUtil.hash(pkey);
			paramsMap.put("pkey", pkeyEncrypt);
			paramsMap.put("ptime", now);
			paramsMap.put("courseID", courseId);
			paramsMap.put("count", "20");
			paramsMap.put("platformSource", "7");
			url = StringUtil.buildUrl(url, paramsMap);
			StringRequest request = new StringRequest(Request.Method.GET, url,
					new CourseListListener(this), new CourseListErrorListener(this));
			// The request runs asynchronously, and the loading dialog stays up until one of the
			// two listeners dismisses it.
			BaseApplication.getInstance().getRequestQueue().add(request);
		} else {
			loadLocalData();
			// 隐藏加载提示
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Reads the stored updates, then deletes and re-saves each one in list order before showing
	 * the grid. A null or empty result clears the adapter and shows a count of 0.
	 */
	final void loadLocalData() {
		courseList = cacheHelper.loadMessages(courseId);
		if (courseList != null && courseList.size() > 0) {
			cacheHelper.deleteMessages(courseId);

			int size = courseList.size();
			for (int i = 0; i < size; i++) {
				cacheHelper.saveMessage(courseId, courseList.get(i));
			}
			showCourseGrid();
		} else {
			gridView.setAdapter(null);
			numberView1.setText("此课程最近有");
			numberView2.setText("0");
			numberView3.setText("条课件更新");
		}
	}

	private void showCourseGrid() {
		gridAdapter = new CourseListAdapter(this,
				R.layout.new_course_grid_item, courseList);
		gridView.setAdapter(gridAdapter);
		numberView1.setText("此课程最近有");
		// The unread count is taken before the loop below marks items read. For example, with 5
		// items of which 3 are unread it shows 3, and then all 5 become read.
		numberView2.setText(cacheHelper.countUnread(courseId) + "");
		numberView3.setText("条课件更新");
		// 将当前课程课件更新信息都置为已读
		int size = courseList.size();
		for (int i = 0; i < size; i++) {
			// A failure on one item is printed, and the loop goes on to the rest.
			try {
				cacheHelper.markRead(courseId, courseList.get(i).getCwareId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showLoadingDialog() {
		loadingDialog = DialogUtil.createProgressDialog(NewCourseActivity.this, "正在加载数据");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	final void dismissLoadingDialog() {
		// On the offline path the dialog is never created, so the field stays null and nothing is
		// cancelled.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
}
