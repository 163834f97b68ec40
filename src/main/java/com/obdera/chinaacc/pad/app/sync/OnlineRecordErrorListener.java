/*
 * Logs a failed fetch of online exam records. It sends no handler message and makes no retry.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class OnlineRecordErrorListener implements Response.ErrorListener {
	final ExamRecordSyncer syncer;

	OnlineRecordErrorListener(ExamRecordSyncer examRecordSyncer) {
		this.syncer = examRecordSyncer;
	}

	public void onErrorResponse(VolleyError error) {
		DebugMode.info("SYNC",
				"获取做题记录失败" + error.toString());
	}
}
