/*
 * Shows the wrong-answer records for the current course. onCreate creates the handler, then sets
 * up the loading overlay and the title, and hands the handler to PaperRecordView and
 * RecordController, which do the loading and display. The loading, loaded and empty states are
 * switched through the three overlay methods.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.dao.ExamDao2;
import com.obdera.frame.activity.BaseActivity;

/**
 * 错题界面
 */
public class RecordActivity extends BaseActivity {

	PaperRecordView view;
	RecordController presenter;
	ExamDao2 dataStore;
	String currentCourseId;
	private String courseName;
	protected String baseTitle;
	private TextView centerText;
	private RecordActivity activity;
	public int index = -1;
	// 加载框
	private View loadingDialog;
	// 进度条
	private View progressBar;
	// 加载文本
	private View loadText;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_record_layout);
		// The handler must exist before initPageData, because the view and the controller get it
		// through their constructors.
		initPageHandler();
		initPageData();
	}

	private void initPageData() {
		activity = this;
		dataStore = new ExamDao2(activity);
		// 加载界面
		loadingDialog = findViewById(R.id.loading_dialog);
		progressBar = findViewById(R.id.progressBar);
		loadText = findViewById(R.id.loadTextView);

		showLoading();
		// 当前课程ID
		currentCourseId = UserSession.getCourseId();
		// 当前课程为null
		if (currentCourseId == null)
			currentCourseId = "-1";
		// 当前课程名称
		courseName = UserSession.getCourseName();
		// 标题栏
		centerText = (TextView) activity.findViewById(R.id.centerTextView);
		// The title shows only the course name, with no practice suffix.
		if (courseName != null) {
			centerText.setText(courseName);
		}
		// 显示错题解析对象
		view = new PaperRecordView(activity, handler);
		// 错题解析控制器
		presenter = new RecordController(activity, handler, view);
	}


	public void showLoading() {
		loadingDialog.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.GONE);
	}

	public void hideLoading() {
		loadingDialog.setVisibility(View.GONE);
	}

	/**
	 * Unlike the practice centre screen, no message text is set here, so loadText shows whatever
	 * its layout defines.
	 */
	public void showEmpty() {
		loadingDialog.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loadText.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	private void initPageHandler() {
		handler = new RecordHandler(this);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void refreshViews() {

	}

	@Override
	protected void handleMessages() {

	}

	@Override
	protected void release() {

	}

}
