/*
 * Parses the fetch reply as JSON and, when its code is "1", turns each element of the history
 * array into a HistoryRecord and saves those whose update time parses and lies before now. After a
 * finished batch, or on malformed JSON, it sends message 1 to the owner's handler, which is the
 * same code the error listener sends, so the handler cannot tell success from failure.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.course.history.HistoryRecord;
import com.obdera.chinaacc.pad.course.history.HistoryRecordDb;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchResponseListener implements Response.Listener<String> {

	final NextBeginTimeSync owner;

	FetchResponseListener( NextBeginTimeSync owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String result) {
		DebugMode.debug("SYNC", "get next begine time batch\n");
		try {
			JSONObject reseultJson = new JSONObject(result);
			// A code other than "1" stores nothing and sends no handler message.
			if ("1".equals(reseultJson.getString("code"))) {
				JSONArray historyArray = reseultJson.getJSONArray("history");
				int count = historyArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject object = historyArray.getJSONObject(i);
					HistoryRecord history = new HistoryRecord();
					history.setUid(object.optString("uid"));
					history.setCwareId(object.optString("cwareid"));
					history.setVideoId(object.optString("videoid"));
					history.setNextBeginTime(object.optString("nextBeginTime"));
					history.setUpdateTime(object.optString("updateTime"));
					history.setCwId(object.optString("cwid"));
					history.setEduSubjectId(object.optString("eduSubjectID"));
					// The record is built before the date check, so an unparseable or future
					// updateTime only skips saving and the loop goes on with the next element.
					Date updateTime= DateUtil.parseDate(object.optString("updateTime"));

					// only records updated before now are stored
					if(updateTime!=null && updateTime.before(new Date()))
					{
						HistoryRecordDb.saveHistory(history);
					}
				}
				DebugMode.info("SYNC",
						"同步完成听课记录");
				if(owner.handler!=null)
				{
					owner.handler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(owner.handler!=null)
			{
				owner.handler.sendEmptyMessage(1);
			}
		}
	}
}
