/*
 * Shows the listening history of the session's current course as a grid, headed by the course name
 * and the total listening time, all read from the local HistoryDao. On creation loadHistory
 * queries the records for courseId, which initData fills from UserSession. For a purchased course
 * it first tries to send unuploaded local records with a signed GET request on the
 * application-wide Volley queue; the response goes to listener objects that hold this activity. A
 * grid item leads to playVideo, which collects the courseware's videos and opens PlayController at
 * the chosen one. onRestart and reloadHistory query again and rebuild the adapter.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.adapter.CourseHistoryAdapter;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.entity.HistoryItem;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.history.HistoryRecordDb;
import com.obdera.chinaacc.pad.course.videodb.HistoryDao;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.chinaacc.pad.player.PlayController;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.UrlUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HistoryActivity extends BaseActivity {
	private Button backButton;
	private String courseId;
	private TextView learnTimeText;
	private GridView historyGridView;
	private TextView titleText;

	/**
	 * Replaced on every query; refreshView builds a new adapter over whatever list is current.
	 */
	ArrayList<HistoryItem> histories;
	private CourseHistoryAdapter adapter;

	private View.OnClickListener backClickListener = new BackClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadHistory();
	}

	private void loadHistory() {
		// When the course is purchased, an empty list leaves the screen open with no refresh; only
		// the unpurchased path shows the no-records toast and finishes.
		histories = HistoryDao.queryHistoryList(courseId,
				UserSession.getUserId());
		// 已购买时先上传本地听课记录
		if (UserSession.isPurchased()) {
			uploadHistory();
			if (!histories.isEmpty()) {
				refreshView();
			}
		} else {
			if (!histories.isEmpty()) {
				refreshView();
			} else {
				ToastUtil.show(this, "没有听课记录");
				finish();
			}
		}
	}

	/**
	 * Collects the records not yet uploaded for the session user and course; with no network or
	 * nothing pending it sends nothing.
	 */
	private void uploadHistory() {
		List data = HistoryRecordDb.getUnuploadedRecords(
				UserSession.getUserId(), UserSession.getCourseId());
		// if no Internet connection or no historyRecords before, ignore
		if (!NetworkUtil.isNetworkAvailable(context) || data.isEmpty()) {
			return;
		}
		Properties prop = ConfigManager.getInstance().getProperties();
		Map<String, String> params = new HashMap<String, String>();
		// ptime is both sent and included in the hash, so both must use this one formatted value.
		String ptime = DateUtil.formatDate(new Date());
		String history = HistoryRecordDb.buildUploadString(data);
		// pkey is a hash of the history string, then ptime, then the PERSONAL_KEY property, joined
		// in that order.
		String pkey = HashUtil.hash(history + ptime
				+ prop.getProperty("PERSONAL_KEY"));
		params.put("pkey", pkey);
		params.put("ptime", ptime);
		params.put("history", history);
		params.put("platformSource", "7");
		String url = UrlUtil.buildUrl(prop.getProperty("examapi")
				+ prop.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE"), params);
		// 0: GET
		StringRequest request = new StringRequest(
				0, url, new SyncSuccessListener(this),
				new SyncErrorListener(this));
		// The request runs asynchronously; the outcome reaches SyncSuccessListener or
		// SyncErrorListener, not this method.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Same signing scheme as uploadHistory, but the hash covers uid, cid, ptime and the key in
	 * that order, and the URL base is courseapi rather than examapi. It sends nothing if cid is
	 * empty or there is no network.
	 */
	public void fetchNextBeginTime(String uid, String cid) {
		if (UrlUtil.isEmpty(cid) || !NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		Properties prop = ConfigManager.getInstance().getProperties();
		Map<String, String> params = new HashMap<String, String>();
		String ptime = DateUtil.formatDate(new Date());
		String pkey = HashUtil.hash(uid + cid + ptime
				+ prop.getProperty("PERSONAL_KEY"));
		params.put("pkey", pkey);
		params.put("ptime", ptime);
		params.put("uid", uid);
		params.put("courseid", cid);
		params.put("platformSource", "7");
		String url = UrlUtil.buildUrl(prop.getProperty("courseapi")
				+ prop.getProperty("COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE"), params);
		// Volley's three-argument StringRequest constructor defaults to GET.
		StringRequest request = new StringRequest(url,
				new HistoryLoadListener(this),
				new HistoryLoadErrorListener(this));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 重新查本地记录，刷新界面
	 */
	final void reloadHistory() {
		histories = HistoryDao.queryHistoryList(courseId,
				UserSession.getUserId());
		// Only a null result closes the screen; an empty list refreshes to an empty grid.
		if (histories != null) {
			refreshView();
		} else {
			ToastUtil.show(getApplicationContext(), "没有听课记录");
			finish();
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.course_history_layout);
	}

	@Override
	protected void initData() {
		courseId = UserSession.getCourseId();
		// finish() only requests closing; this method still returns normally, so later setup
		// continues with the empty courseId.
		if (UrlUtil.isEmpty(courseId)) {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-querying here makes the grid reflect any change to the local records made while this
		// activity was stopped.
		histories = HistoryDao.queryHistoryList(courseId,
				UserSession.getUserId());
		refreshView();
	}

	@Override
	protected void findViews() {
		backButton = (Button) findViewById(R.id.backButton);
		learnTimeText = (TextView) findViewById(R.id.textviewLearnTime);
		historyGridView = (GridView) findViewById(R.id.gridviewHistory);
		// A transparent selector hides the default highlight drawn on a pressed grid item.
		historyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		titleText = (TextView) findViewById(R.id.titlebarText);
	}

	@Override
	protected void addListeners() {
		backButton.setOnClickListener(backClickListener);
		historyGridView.setOnItemClickListener(itemClickListener);
	}

	private void refreshView() {
		titleText.setText(UserSession.getCourseName() + " 听课记录");
		// The stored total is divided by 1000 and passed on as seconds; integer division drops the
		// remainder.
		int time = HistoryDao.getTotalPlayPosition(courseId,
				UserSession.getUserId()) / 1000;
		this.learnTimeText.setText(Html.fromHtml("此科目听课总时长"
				+ formatDuration(time)));
		this.adapter = new CourseHistoryAdapter(this, histories);
		this.historyGridView.setAdapter(adapter);
	}

	/**
	 * Builds HTML with each number in a coloured font tag for Html.fromHtml. Example 3725: minute
	 * 62, second 5, then hour 1, minute 2, giving hours and minutes with no seconds. Example 45
	 * gives only seconds, 0 gives a 0-second text, 3600 gives only hours.
	 */
	private String formatDuration(int seconds) {
		int minute = 0, hour = 0;
		int second = seconds;
		String result = "";
		StringBuffer durationBuffer = new StringBuffer();
		if (seconds >= 60) {
			minute = seconds / 60;
			second = seconds % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		if (hour > 0) {
			durationBuffer.append("<font color=#E05A39 >  " + hour
					+ " </font>小时");
		}

		if (minute > 0) {
			durationBuffer.append("<font color=#E05A39 >  " + minute
					+ " </font>分");
		}
		// 总时长不足一分钟时才显示秒数
		if (second >= 0 && seconds < 60) {
			durationBuffer.append("<font color=#E05A39 >  " + second
					+ " </font>秒");
		}
		result = durationBuffer.toString();
		return result;
	}

	/**
	 * Both ids are turned into strings by concatenation for the DAO lookups. With a null or empty
	 * video list only the no-video toast appears and the player is not started.
	 */
	void playVideo(int cwareId, int videoSeq) {
		List<VideoItem> videos = VideoDao.getPartsWithVideos(cwareId + "",
				AppPaths.encryptKey, UserSession.getUserId());
		CourseWare cware = HistoryDao.queryCwareInfo(UserSession.getCourseId(),
				cwareId + "");

		if (videos != null && videos.size() > 0) {
			int index = VideoDao.findIndexByVideoId(videos, videoSeq + "");
			startPlayer(index, cware, videos);
		} else {
			ToastUtil.show(this, R.string.course_no_video);
		}
	}

	private void startPlayer(int index, CourseWare cware,
			List<VideoItem> videos) {
		// The bundle carries the start index, the courseware ids, name and URL, the whole video
		// list and the chosen video's length.
		Intent intent = new Intent(this, PlayController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);

		bundle.putString("cwID", cware.getCwId());
		bundle.putString("cwareID", cware.getCwareId());
		bundle.putString("cName", cware.getCName());
		bundle.putString("cwareUrl", cware.getCwareUrl());
		// 播放视频列表
		bundle.putSerializable("videos", (ArrayList<VideoItem>) videos);
		// Uses index directly, so it must lie within the list returned by the lookup.
		bundle.putInt("length", videos.get(index).getLength());

		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void onRefresh() {
	}
}
