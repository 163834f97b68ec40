/*
 * Shows the subjects grouped by chapter in an expandable list, loaded on a background thread.
 * FaqMajorLoadThread reports to FaqMajorHandler, which hands the loaded chapters back through the
 * static showMajors bridge to set the adapter and child-click listener. When a launched activity
 * returns RESULT_OK, this screen closes as well.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.faq.adapter.TopicExpandableAdapter;
import com.obdera.frame.activity.BaseApplication;

import java.util.List;

public class FaqMajorActivity extends BaseUiActivity {

	private ExpandableListView majorList;

	private TopicExpandableAdapter majorAdapter;
	/**
	 * 接收加载结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new FaqMajorHandler(this);

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.faq_major_activity);
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void findViews() {
		majorList = (ExpandableListView) findViewById(R.id.faq_all_major);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void loadData() {
		loadMajors(handler);
	}

	@Override
	protected void cleanUp() {
		// Cancels the shared queue's requests that carry this activity's tag.
		BaseApplication.getInstance().cancelPendingRequests(tag);
	}

	/**
	 * Package-level entry point, so other classes such as the handler can reach the private
	 * showMajors.
	 */
	static void showMajors(FaqMajorActivity activity, List<Chapter> majors) {
		activity.showMajors(majors);
	}

	/**
	 * 加载完数据后显示科目内容
	 * 
	 * @param majors
	 *            科目数据
	 */
	private void showMajors(List<Chapter> majors) {
		majorAdapter = new TopicExpandableAdapter(context, majors);
		majorList.setAdapter(majorAdapter);
		// The listener gets the same chapter list as the adapter, so a child click can look up the
		// chapter behind it.
		majorList.setOnChildClickListener(new FaqMajorChildClickListener(this,
				majors));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this screen open.
		if (Activity.RESULT_OK == resultCode) {
			finish();
		}
	}

	/**
	 * 使用线程读取科目
	 * 
	 * @param handler
	 */
	public void loadMajors(Handler handler) {
		// A new thread starts on each call, so repeated calls load the subjects again.
		FaqMajorLoadThread loadThread = new FaqMajorLoadThread(this, handler);
		loadThread.start();
	}
}
