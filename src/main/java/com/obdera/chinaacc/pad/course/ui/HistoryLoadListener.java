/*
 * Success path of the learning-record fetch: each entry in the reply's history array is saved and
 * then updated in the local record store for the current course and user. After that,
 * HistoryActivity reloads its list from that store.
 */
package com.obdera.chinaacc.pad.course.ui;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.history.HistoryRecord;
import com.obdera.chinaacc.pad.course.history.HistoryRecordDb;

class HistoryLoadListener implements Response.Listener<String>{

	final HistoryActivity activity;
	
	HistoryLoadListener(HistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String result = json.getString("code");
			// A code other than "1" skips the records but still reloads; a JSONException, for
			// example from a missing "code", skips the reload as well.
			if ("1".equals(result)) {
				JSONArray recordArray = json.getJSONArray("history");
				int size = recordArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject recordJson = recordArray
							.getJSONObject(i);
					HistoryRecord record = new HistoryRecord();
					record.setUid(recordJson.optString("uid"));
					record.setCwareId(recordJson.optString("cwareid"));
					record.setVideoId(recordJson.optString("videoid"));
					record.setNextBeginTime(recordJson.optString("nextBeginTime"));
					record.setUpdateTime(recordJson.optString("updateTime"));
					// A reply with two entries gives two saves and two updates, in that order per
					// entry, before the single reload.
					HistoryRecordDb.saveRecord(
							UserSession.getCourseId(), record,
							UserSession.getUserId());
					HistoryRecordDb
							.updateRecord(record, UserSession.getCourseId());
				}
			}
			activity.reloadHistory();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
