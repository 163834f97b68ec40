/*
 * Handles the paper-score upload reply. On code 1 it writes each server id into the matching local
 * row's synstatus, then fetches the online records. Any other reply, or a parse failure, ends
 * without a fetch.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.obdera.frame.log.DebugMode;

import org.json.JSONArray;
import org.json.JSONObject;

class PaperScoreSubmitListener implements Response.Listener<String> {
	final ExamRecordSyncer syncer;

	PaperScoreSubmitListener(ExamRecordSyncer examRecordSyncer) {
		this.syncer = examRecordSyncer;
	}

	public void onResponse(String response) {
		DebugMode.debug("SYNC", "exam qz paper score submit\n\tresult:"
				+ response);
		// Replies without "code" anywhere skip parsing.
		if (response != null && response.contains("code")) {
			try {
				JSONObject responseJson = new JSONObject(response);
				// getInt accepts both 1 and "1".
				int code = responseJson.getInt("code");
				if (code == 1) {
					JSONArray results = responseJson.getJSONArray("result");
					int size = results.length();
					// Each result maps an old local _id to its new server id.
					for (int i = 0; i < size; i++) {
						JSONObject json = results.getJSONObject(i);
						String newPaperScoreID = json
								.getString("paperNewScoreID");
						String oldPaperScoreID = json
								.getString("paperOldScoreID");
						ExamRecordSyncer.markPaperScoreSynced(
								this.syncer.database, newPaperScoreID,
								oldPaperScoreID);
					}
					// This runs after all marks are written, so the fetch's synstatus list
					// includes the ids just marked.
					this.syncer.fetchOnlineRecords();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
