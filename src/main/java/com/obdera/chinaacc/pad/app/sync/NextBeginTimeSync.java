/*
 * Uploads locally stored play-history records and then downloads next-begin-time records from the
 * course API over Volley, with both requests queued under the tag "SYNC". syncBeginTimes picks the
 * path. With local records it first posts them with refetch set, and the save listeners then call
 * fetchNextBeginTimes. With none it fetches at once. The handler passed in is shared,
 * package-visible, with the fetch listeners, which send it message 1 when a fetch ends; the save
 * path sends it nothing itself.
 */
package com.obdera.chinaacc.pad.app.sync;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.net.PostStringRequest;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.history.HistoryRecord;
import com.obdera.chinaacc.pad.course.history.HistoryRecordDb;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NextBeginTimeSync {
	private Properties properties;
	/**
	 * May be null; both fetch listeners check it before sending.
	 */
	Handler handler;

	public NextBeginTimeSync(Context context, Handler handler) {
		this.handler = handler;
		this.properties = ConfigManager.getInstance().getProperties();
	}

	public void syncBeginTimes(String lastVersion) {
		List<HistoryRecord> histories = HistoryRecordDb
				.queryHistories(UserSession.getUserId());

		// An empty list is treated like null, so nothing is posted and the fetch runs straight
		// away with an empty subject id string.
		if (histories != null && histories.size() > 0) {
			saveNextBeginTimes(histories, true, lastVersion);
		} else {
			fetchNextBeginTimes("", lastVersion);
		}
	}

	private void saveNextBeginTimes(List<HistoryRecord> histories,
			final boolean refetch, final String lastVersion) {
		String api = properties.getProperty("courseapi")
				+ properties
						.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
		DebugMode.debug("SYNC", "save next begine time batch\n\tapi:" + api);

		PostStringRequest request = new PostStringRequest(api,
				new SaveResponseListener(this, refetch, lastVersion),
				new SaveErrorListener(this, refetch, lastVersion));
		try {
			Map<String, String> param = request.getParams();
			String timeNow = DateUtil.format(new Date());
			String history = HistoryRecordDb.toJson(histories);
			// The signature hashes the history JSON, the formatted time and the configured key in
			// that order, and that same time string is sent below as ptime or time.
			String mess = HashUtil.hash(history
					+ timeNow + properties.getProperty("PERSONAL_KEY3"));
			param.put("pkey", mess);
			// the time parameter's key depends on the configured domain
			if ("@school.example".equals(properties.getProperty("domain"))) {
				param.put("ptime", timeNow);
			} else {
				param.put("time", timeNow);
			}

			param.put("history", history);
			param.put("platformSource", "7");
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		BaseApplication.getInstance().addToRequestQueue(request, "SYNC");
	}

	public void fetchNextBeginTimes(String eduSubjectIds,
			final String lastVersion) {
		Map<String, String> params = new HashMap<String, String>();
		String timeNow = DateUtil.format(new Date());

		// The hash covers user id, subject ids, platform source "7", time, version and key in this
		// order, matching the values also sent as separate parameters.
		String mess = HashUtil.hash(UserSession.getUserId()
				+ eduSubjectIds + "7" + timeNow
				+ lastVersion + properties.getProperty("PERSONAL_KEY3"));
		params.put("pkey", mess);
		params.put("time", timeNow);
		params.put("userID", UserSession.getUserId());
		params.put("eduSubjectID", eduSubjectIds);
		params.put("platformSource", "7");
		params.put("version", lastVersion);
		String url = properties.getProperty("courseapi")
				+ properties
						.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE");
		// The parameters go into the query string, because this StringRequest constructor issues a
		// GET rather than a POST.
		String getUrl = StringUtil.buildUrl(url, params);
		DebugMode.debug("SYNC", "get next begine time batch\n\turl:" + getUrl);

		StringRequest request = new StringRequest(getUrl,
				new FetchResponseListener(this), new FetchErrorListener(this));

		BaseApplication.getInstance().addToRequestQueue(request, "SYNC");
	}

}
