/*
 * Error path of the learning-record upload in HistoryActivity; it only logs the failure, so no
 * uploaded records are deleted and fetchNextBeginTime is not called.
 */
package com.obdera.chinaacc.pad.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obdera.frame.log.DebugMode;

class SyncErrorListener implements Response.ErrorListener{

	final HistoryActivity activity;
	
	SyncErrorListener(HistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		DebugMode.log(activity.tag,
				"上传学习记录失败" + error.toString());
	}

}
