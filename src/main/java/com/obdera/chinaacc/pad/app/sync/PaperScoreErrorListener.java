/*
 * When the paper-score upload fails, logs the error and still fetches the server's records.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class PaperScoreErrorListener implements Response.ErrorListener {
	final ExamRecordSyncer syncer;

	PaperScoreErrorListener(ExamRecordSyncer examRecordSyncer) {
		this.syncer = examRecordSyncer;
	}

	public void onErrorResponse(VolleyError error) {
		DebugMode.error("SYNC", "提交用户做题记录错误"
				+ error.toString());
		this.syncer.fetchOnlineRecords();
	}
}
