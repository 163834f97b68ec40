/*
 * Shows a list of questions and notes for one course and question number, loaded from the network
 * through the application's shared request queue. readPageExtras reads the launching Intent and
 * fills the courseId, questionNo, url, both parameter maps and requestParams, which putDataExtras
 * and requestData then use. onResume starts requestData while dataLoaded is false, and separate
 * listener classes handle the response, the errors, the item clicks, the scrolling and the ask
 * button. Every touch also goes through a GestureDetector, so a rightward fling can start the
 * slide-out animation.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.adapter.FromListAdapter;
import com.obdera.chinaacc.pad.faq.api.FaqApi;
import com.obdera.chinaacc.pad.faq.api.SiteConfig;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.request.NoteListRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示问答列表
 * 
 */
public class FaqFromActivity extends BaseUiActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	/** 列表底部布局 */
	private View footerView;
	/** 显示问答笔记 */
	ListView listView;

	/** 问答笔记适配器 */
	private FromListAdapter adapter;
	/**
	 * 课程ID
	 */
	private String courseId;
	/** 问题编号 */
	private String questionNo;
	/** 传入的URL */
	private String url;
	/** 存储listView的状态 */
	Parcelable listState;
	/** 显示上次更新的时间 */
	private TextView lastTimeText;
	/** 提问按钮 */
	private Button askButton;
	/** 手势检测 */
	private GestureDetector gestureDetector;

	private String userId;
	/** 保存问答笔记 */
	List<FaqQuestion> questions = new ArrayList<FaqQuestion>();
	/** 当前Activity */
	Context activityContext;
	/** 写入Intent的参数 */
	private Map<String, String> defaultParams;
	private Map<String, String> typeOneParams;
	/** 显示ProgressDialog */
	protected ProgressDialog progressDialog;
	/** 请求类型，从Intent的type读取 */
	public static int requestType;
	/**
	 * 请求参数
	 */
	FaqQuestion requestParams = new FaqQuestion();

	/**
	 * Only read here: while it is false, onResume requests data and requestData asks for a
	 * first-load request.
	 */
	boolean dataLoaded = false;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_from_layout);
	}

	@Override
	protected void initVariables() {
		activityContext = this;
		// The activity is the gesture listener, so flings reach onFling below.
		gestureDetector = new GestureDetector(this);
		userId = UserSession.getUserId();
		progressDialog = new ProgressDialog(activityContext);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void findViews() {
		listView = (ListView) findViewById(R.id.faq_from_list);
		// Saved before any adapter is set, so showQuestions restores this first state each time it
		// sets a new adapter.
		listState = listView.onSaveInstanceState();
		askButton = (Button) findViewById(R.id.faq_from_ask_button);
		// Inflated without a parent, so it shows only once something adds it to the list.
		footerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.faq_from_fooder, null);
		lastTimeText = (TextView) footerView
				.findViewById(R.id.faq_from_download_lasttime);
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(new FaqFromItemClickListener(this));
		listView.setOnScrollListener(new FaqFromScrollListener(this));
		askButton.setOnClickListener(new FaqFromAskClickListener(this));
	}

	@Override
	protected void cleanUp() {
	}

	/**
	 * 将参数写入Intent
	 * 
	 * @param intent
	 *            Intent类
	 */
	void putDataExtras(Intent intent) {
		Bundle bundle = new Bundle();
		if (requestType == 1) {
			for (String key : typeOneParams.keySet()) {
				bundle.putString(key, typeOneParams.get(key));
			}
			intent.putExtra("data", bundle);
		} else {
			for (String key : defaultParams.keySet()) {
				bundle.putString(key, defaultParams.get(key));
			}
			intent.putExtra("data", bundle);
		}
	}

	@Override
	protected void loadData() {
		readPageExtras();
	}

	/**
	 * 读取从上一Activity传入的参数
	 * 
	 */
	private void readPageExtras() {
		Intent intent = getIntent();
		// A missing "type" extra defaults to 1, the branch without url.
		requestType = intent.getIntExtra("type", 1);
		if (requestType == 1) {
			courseId = intent.getStringExtra("siteCourseID");
			questionNo = intent.getStringExtra("QNo");
		} else {
			courseId = intent.getStringExtra("siteCourseID");
			questionNo = intent.getStringExtra("QNo");
			url = intent.getStringExtra("url");
			intent.getStringExtra("from");
		}
		// Both maps are rebuilt on each call, so a later putDataExtras copies the values read most
		// recently.
		typeOneParams = new HashMap<String, String>();
		typeOneParams.put("siteCourseID", courseId);
		typeOneParams.put("QNo", questionNo);
		defaultParams = new HashMap<String, String>();
		defaultParams.put("siteCourseID", courseId);
		defaultParams.put("QNo", questionNo);
		defaultParams.put("url", url);

		// initial request params
		requestParams.setCourseId(courseId);
		requestParams.setTagName(userId);
		// Concatenating with an empty string turns the domain code into a String.
		requestParams.setVoiceUrl(SiteConfig.getDomainCode("200") + "");
	}

	/**
	 * 从网络获取笔记数据
	 */
	final void requestData() {
		if (requestType == 1) {

		}
		// Page size is 20. The request is built even when the network check below then drops it.
		NoteListRequest request = new NoteListRequest(new FaqApi().getFaqListUrl(questions, !dataLoaded, 20, courseId, questionNo),
				new FaqFromResponseListener(this),
				new FaqFromErrorListener(this));
		if (!isNetworkAvailable(activityContext)) {
			ToastUtil.show(activityContext, "更新数据失败,请检查网络");
		} else {
			// 正在获取数据
			showLoading("正在获取数据");

			// The tag lets the queue cancel this activity's requests as a group.
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		}
	}

	void showQuestions(List<FaqQuestion> list) {
		// Replaces the adapter on each call, and the list then goes back to the scroll state saved
		// in findViews.
		adapter = new FromListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.onRestoreInstanceState(listState);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
			float velocityY) {
		// Only a rightward fling longer than 70 px counts: start x 100 and end x 180 give 80,
		// which triggers it, while a leftward fling gives a negative gap and never does.
		if (end.getX() - start.getX() > 70) {
			faqView.setBackgroundResource(R.color.trans);
			layoutView.setAnimation(leftOutAnimation);
			hideButton.setAnimation(leftOutAnimation);
			leftOutAnimation.startNow();
		}
		// Returns false, so the fling is not marked as handled.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector before normal dispatch, so flings are seen even when
		// child views use the touch; the detector's result is ignored here.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!dataLoaded) {
			requestData();
		}
	}

	protected void showLoading(String message) {
		progressDialog.setTitle(message);
		progressDialog.show();
	}

	protected void hideLoading() {
		// Safe to call when the dialog was never shown or is already dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
