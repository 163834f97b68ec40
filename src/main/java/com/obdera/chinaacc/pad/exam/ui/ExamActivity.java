/*
 * Runs one exam paper for a centre. It reads the paper, the centre and the "cmd" mode from the
 * launching intent, shows them in the title and hands them to ExamController. requestQuestions
 * builds a signed URL for the paper's questions and queues a PaperQuestionTask, whose results
 * arrive through ExamActivityHandler. Leaving asks for confirmation unless the mode is 1. It also
 * provides static helpers that turn a number of seconds into a text duration or a clock string.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.chinaacc.pad.exam.task.PaperQuestionTask;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 做题页面
 */
@SuppressWarnings("unused")
public class ExamActivity extends BaseActivity {
	Handler handler;
	ExamController controller;
	ExamActivity activity;
	public Paper paper;
	public Center center;
	// 标题栏
	private TextView titleText;
	private Button backButton;
	private View loadingDialog;

	// 做题模式，来自 cmd 参数
	int mode;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.exam_layout);
		// bindViews must run before initPageData, which writes to titleText. backListener is a
		// field initializer, so it already exists when bindViews attaches it.
		bindViews();
		initPageHandler();
		initPageData();
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		loadingDialog = findViewById(R.id.loading_dialog);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(backListener);
	}

	private void initPageData() {
		activity = this;
		paper = (Paper) getIntent().getSerializableExtra("paper");
		center = (Center) getIntent().getSerializableExtra("center");
		mode = getIntent().getIntExtra("cmd", 0);
		// The paper and centre extras are used without a null check, so the launching intent has
		// to supply both.
		titleText.setText(paper.getPaperViewName() + "(" + center.getCenterName() + ")");
		// 控制器
		controller = new ExamController(activity, mode, center, paper);
	}

	public void hideLoading() {
		loadingDialog.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private void initPageHandler() {
		handler = new ExamActivityHandler(this);
	}

	/**
	 * 请求试卷内容
	 */
	@SuppressLint("SimpleDateFormat")
	public void requestQuestions() {
		// The date in the request is only day-precise ("yyyy-MM-dd"), and the same string is both
		// sent as "time" and hashed into pkey.
		Map<String, String> params = new HashMap<String, String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date());
		// 拼接pkey验证字段
		String pkey = BaseApplication.domain == "@selfstudy.example" || BaseApplication.domain == "@accounting.example" ? HashUtil.hash(paper.getPaperViewId()
				+ "7" + date + ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3"))
				: HashUtil.hash(paper.getPaperViewId() + date
						+ ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY4"));
		// pkey is a hash over the paper view id, the date and a key read from the configuration.
		// For the two listed domains the hashed text also includes the platform code "7".
		params.put("pkey", pkey);
		params.put("time", date);
		params.put("paperViewID", paper.getPaperViewId());
		params.put("platformSource", "7");
		// A random long is added on every call, so two requests for the same paper on the same day
		// still get different URLs.
		params.put("random", String.valueOf(new Random().nextLong()));
		// The endpoint is the "examapi" base joined with the paper-questions interface path, both
		// from configuration. The task goes onto the application's shared request queue, and
		// failures go to ExamFetchErrorListener.
		String time = UrlUtil.buildUrl(
				ConfigManager.getInstance().getProperties().getProperty("examapi") + ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"), params);
		// 执行请求
		BaseApplication.getInstance().getRequestQueue().add(
				new PaperQuestionTask(handler, activity, time, new ExamFetchErrorListener(this)));
	}

	@Override
	public void onBackPressed() {

		// Mode 1 exits at once. Every other mode asks first through showStopDialog.
		if (mode != 1)
			showStopDialog();
		else
			finish();
	}

	// 弹出是否停止做题对话框
	final void showStopDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("您是否要停止做题？");
		// The buttons are swapped: the positive button is labelled "cancel" and dismisses through
		// ExamDialogCancelListener, while the negative button pauses the exam through
		// ExamExitConfirmListener.
		alert.setPositiveButton("取消", new ExamDialogCancelListener(this));
		alert.setNegativeButton("暂停做题", new ExamExitConfirmListener(this));
		alert.create().show();
	}

	/**
	 * 格式化做题时间
	 */
	public static String formatDuration(int time) {
		// Units equal to zero are left out. For example, 3725 seconds gives 62 minutes and 5
		// seconds, then 1 hour and 2 minutes, so the result is "1小时2分5秒". An input of 0 gives an
		// empty string.
		int second, minute, hour;
		second = time;
		minute = 0;
		hour = 0;
		StringBuffer buf = new StringBuffer();
		if (time >= 60) {
			minute = time / 60;
			second = time % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		if (hour > 0)
			buf.append(hour + "小时");
		if (minute > 0)
			buf.append(minute + "分");
		if (second > 0)
			buf.append(second + "秒");
		return buf.toString();
	}

	/**
	 * 格式化做题时间
	 */
	public static String formatClock(int time) {
		// Zero and negative values show as "00:00".
		if (time <= 0)
			return "00:00";
		int minute = time / 60;
		// Under an hour the result is mm:ss, so 125 gives "02:05".
		if (minute < 60) {
			int second = time % 60;
			return padTwoDigits(minute) + ":" + padTwoDigits(second);
		}
		int hour = minute / 60;
		// Capped at 100 hours or more, which is 360000 seconds or more.
		if (hour > 99)
			return "99:59:59";
		minute = minute % 60;
		// The seconds left after removing whole hours and minutes: 3725 gives 3725 - 3600 - 120 =
		// 5, so the result is "01:02:05".
		int second = time - hour * 3600 - minute * 60;
		return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
				+ padTwoDigits(second);
	}

	/**
	 * 补位
	 */
	public static String padTwoDigits(int number) {
		// Only 0 to 9 get a leading zero. Negative numbers and numbers of 10 or more are returned
		// as they are.
		if (number >= 0 && number < 10)
			return "0" + Integer.toString(number);
		else
			return number + "";
	}

	// 返回按钮监听事件
	private View.OnClickListener backListener = new ExamBackClickListener(this);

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
