/*
 * Error path of the learning-record fetch in HistoryActivity; it only logs the failure under the
 * activity's tag, so the shown history is not reloaded.
 */
package com.obdera.chinaacc.pad.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obdera.frame.log.DebugMode;

class HistoryLoadErrorListener implements Response.ErrorListener{

	final HistoryActivity activity;
	
	HistoryLoadErrorListener(HistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		DebugMode.log(activity.tag,
				"获取学习记录失败" + error.toString());
	}

}
