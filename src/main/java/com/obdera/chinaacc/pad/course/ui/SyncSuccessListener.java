/*
 * Success path of the learning-record upload: a reply code of "1" deletes the uploaded local
 * records. Whether or not the reply parses, HistoryActivity then fetches next-begin times for the
 * current user and course.
 */
package com.obdera.chinaacc.pad.course.ui;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.history.HistoryRecordDb;

class SyncSuccessListener implements Response.Listener<String>{

	final HistoryActivity activity;
	
	SyncSuccessListener(HistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(response);
			String result = jsonObj.getString("code");
			if ("1".equals(result)) {
				HistoryRecordDb.deleteUploaded();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.fetchNextBeginTime(UserSession.getUserId(),
				UserSession.getCourseId());
	}

}
