/*
 * When the study-record upload fails, logs it and sends message 2, so SyncService still counts
 * study sync as finished.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class StudyActionErrorListener implements Response.ErrorListener {
	final StudyActionSyncer syncer;

	StudyActionErrorListener(StudyActionSyncer syncer) {
		this.syncer = syncer;
	}

	public void onErrorResponse(VolleyError error) {
		DebugMode.error("SYNC", "提交用户学习记录错误"
				+ error.toString());
		// Unlike the submit listener, this does not check the handler for null.
		this.syncer.handler.sendEmptyMessage(2);
	}
}
