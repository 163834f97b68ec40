/*
 * A WebView that shows a courseware handout and scrolls to the paragraph matching playback.
 * LoadPapaer first resets the paragraph state. It then tries decrypted local files, then the new
 * interface, whose code 2 falls back to the old interface that serves html and time points
 * separately. Each path ends in show or notifyError, which report to the BasePaperListener. The
 * resulting NodeLocator maps playback seconds to paragraph ids, syncPaper scrolls to a paragraph,
 * and recordStudyAction adds the time counted in stayCount to that paragraph's entry in
 * studyRecords.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.classroom.ClassroomResources;
import com.obdera.classroom.cdelplayer.PaperTextSettings;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StreamUtil;
import com.obdera.frame.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 讲义视图：显示课件的讲义html，并随播放进度定位到对应段落。
 * 有本地讲义（paper.xml、timepoint.xml）时读本地，否则从讲义接口加载。
 */
public class PaperForClass extends WebView {

	private static final String TAG = "PaperForClass";

	private String cwareId;

	private String cwareUrl;

	private String videoId;

	/**
	 * newUrl returns html and time points in one XML response; oldUrl returns only html, and
	 * oldTimeUrl returns its time points.
	 */
	private String newUrl, oldUrl, oldTimeUrl;

	private BasePaperListener paperListener;

	/**
	 * This field always holds a locator, possibly an empty one, so getTimelist never returns null.
	 */
	private NodeLocator timelist = new NodeLocator(null);

	/**
	 * The paragraph last passed to syncPaper; while it is empty, recordStudyAction does nothing.
	 */
	private String divId = "";

	private boolean newPaper = true;

	private int fontSize;

	/** 讲义段落的学习打点，键为段落id */
	public Hashtable<String, StudyRecord> studyRecords = new Hashtable<String, StudyRecord>();

	/** 在当前段落停留的刷新次数（约为秒数） */
	public int stayCount;

	public PaperForClass(Context context, String cwareId, String cwareUrl, String videoId) {
		super(context);
		this.cwareId = cwareId;
		this.cwareUrl = cwareUrl;
		this.videoId = videoId;
		getSettings().setJavaScriptEnabled(true);
		setBackgroundColor(Color.parseColor(PaperTextSettings.getBackgroundColor()));
		setFontSize(PaperTextSettings.getPaperTextSize());
	}

	public void setBasePaperListener(BasePaperListener listener) {
		this.paperListener = listener;
	}

	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}

	public void setOldUrl(String oldUrl) {
		this.oldUrl = oldUrl;
	}

	public void setOldTimeUrl(String oldTimeUrl) {
		this.oldTimeUrl = oldTimeUrl;
	}

	public void setCwareID(String cwareId) {
		this.cwareId = cwareId;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public void setVideoid(String videoId) {
		this.videoId = videoId;
	}

	public NodeLocator getTimelist() {
		return timelist;
	}

	public String getDivID() {
		return divId;
	}

	public boolean isNewPaper() {
		return newPaper;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int size) {
		fontSize = size;
		// The text zoom is a percentage, so 100 means normal size.
		getSettings().setTextZoom(size);
	}

	/**
	 * 加载讲义
	 *
	 * @param cwarePath 本地课件目录
	 * @param key 本地讲义的解密密钥
	 * @param courseFolder 课件所在的课程目录
	 * @param videoId 视频id
	 */
	public void LoadPapaer(String cwarePath, String key, String courseFolder, String videoId) {
		// The paragraph, stay count and time points are cleared first, so nothing from the
		// previous video survives a failed or partial load.
		this.videoId = videoId;
		divId = "";
		stayCount = 0;
		timelist = new NodeLocator(null);
		if (StringUtil.isNotEmpty(cwarePath) && loadLocal(cwarePath, key)) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			notifyError(ClassroomResources.StringResources.player_error_timelist);
			return;
		}
		if (StringUtil.isNotEmpty(newUrl)) {
			request(newUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					onNewPaper(response);
				}
			});
		} else {
			loadOldPaper();
		}
	}

	/**
	 * The decrypted paper.xml is shown with the courseware folder as base URL, so relative
	 * resources resolve there. Without timepoint.xml the paper is still shown, but the locator
	 * stays empty.
	 */
	private boolean loadLocal(String dir, String key) {
		File paper = new File(dir, "paper.xml");
		File times = new File(dir, "timepoint.xml");
		if (!paper.exists()) {
			return false;
		}
		try {
			String html = CryptoUtil.decrypt(key, readFile(paper));
			if (times.exists()) {
				InputStream in = new FileInputStream(times);
				try {
					timelist = new NodeLocator(ParseXmlRes.parseTimePoints(in));
				} finally {
					in.close();
				}
			}
			show("file://" + dir + "/", html);
			return true;
		} catch (Exception e) {
			// Any failure, decryption included, returns false, and LoadPapaer then tries the
			// network.
			e.printStackTrace();
			return false;
		}
	}

	private static String readFile(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return StreamUtil.readString(in);
		} finally {
			in.close();
		}
	}

	@SuppressWarnings("unchecked")
	private void onNewPaper(String response) {
		Map<String, Object> data = ParseXmlRes.parse(new ByteArrayInputStream(bytes(response)));
		String code = (String) data.get("code");
		// Code 1 carries both html and time points, and code 2 switches to the old interface.
		// Anything else, including the empty default ParseXmlRes leaves when it finds no code, is
		// reported as a parse error.
		if ("1".equals(code)) {
			newPaper = true;
			timelist = new NodeLocator((List<Map<String, String>>) data.get("timelist"));
			show(imageServer(), (String) data.get("paper"));
		} else if ("2".equals(code)) {
			loadOldPaper();
		} else {
			notifyError(ClassroomResources.StringResources.player_error_timelist_parse);
		}
	}

	private void loadOldPaper() {
		if (StringUtil.isEmpty(oldUrl)) {
			notifyError(ClassroomResources.StringResources.player_error_timelist);
			return;
		}
		newPaper = false;
		request(oldUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String html) {
				// The html is shown before its time points are requested, so the paper stays
				// visible even if the second request fails. An empty time list is reported as an
				// error after the page is already up.
				show(imageServer(), html);
				if (StringUtil.isNotEmpty(oldTimeUrl)) {
					request(oldTimeUrl, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							timelist = new NodeLocator(ParseXmlRes
									.parseTimePoints(new ByteArrayInputStream(bytes(response))));
							if (timelist.isEmpty()) {
								notifyError(ClassroomResources.StringResources.player_error_timelist_parse);
							}
						}
					});
				}
			}
		});
	}

	private void request(String url, Response.Listener<String> listener) {
		StringRequest request = new StringRequest(url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every network failure, on either interface, is reported with the same message
				// id.
				notifyError(ClassroomResources.StringResources.player_error_timelist);
			}
		});
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * A null response becomes an empty array, so ByteArrayInputStream always gets a non-null
	 * buffer.
	 */
	private static byte[] bytes(String text) {
		try {
			return text == null ? new byte[0] : text.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	/**
	 * Returns null when the imageapi property is absent. Otherwise a trailing slash is added, so
	 * relative paths in the html resolve under the server.
	 */
	private static String imageServer() {
		String server = ConfigManager.getInstance().getProperties().getProperty("imageapi");
		return server == null ? null : server + "/";
	}

	private void show(String baseUrl, String html) {
		// A null html shows an empty page. onPaperLoaded fires right after the load is requested,
		// not once the page has rendered.
		loadDataWithBaseURL(baseUrl, html == null ? "" : html, "text/html", "utf-8", null);
		if (paperListener != null) {
			paperListener.onPaperLoaded();
		}
	}

	private void notifyError(int messageId) {
		if (paperListener != null) {
			paperListener.onPaperError(messageId);
		}
	}

	/** 定位到讲义段落 */
	public void syncPaper(String div) {
		// Because stayCount is reset here, recordStudyAction must run before syncPaper moves on;
		// otherwise the time on the old paragraph is lost.
		divId = div;
		stayCount = 0;
		// The id is placed inside a single-quoted JavaScript string, so quotes are removed to keep
		// that literal closed. If no element has the id, nothing scrolls.
		String id = div.replace("'", "");
		loadUrl("javascript:(function(){var e=document.getElementById('" + id
				+ "');if(e){e.scrollIntoView(true);}})()");
	}

	/**
	 * 记录在当前段落的学习时长
	 *
	 * @param seconds 进入本段时的播放位置（秒）
	 */
	public void recordStudyAction(int seconds, String userId, String playType) {
		if (StringUtil.isEmpty(divId) || stayCount <= 0) {
			return;
		}
		// Each paragraph id has one record that builds up across calls. For example, a stored
		// duration of "12" plus a stayCount of 5 becomes "17", while playPosition and studyTime
		// take the latest values.
		StudyRecord record = studyRecords.get(divId);
		if (record == null) {
			record = new StudyRecord();
			record.cwareID = cwareId;
			record.videoID = videoId;
			record.jyID = divId;
			record.userID = userId;
			record.duration = "0";
			studyRecords.put(divId, record);
		}
		record.playPosition = String.valueOf(seconds);
		record.duration = String.valueOf(Integer.parseInt(record.duration) + stayCount);
		record.studyTime = DateUtil.format(new Date());
		// Zeroing the count here stops the same stay from being added twice.
		stayCount = 0;
	}
}
