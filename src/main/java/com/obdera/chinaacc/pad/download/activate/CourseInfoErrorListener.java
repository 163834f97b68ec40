/*
 * Error listener for the course info request; it only logs the error.
 */
package com.obdera.chinaacc.pad.download.activate;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

/** 请求课程信息，错误监听 */
class CourseInfoErrorListener implements Response.ErrorListener {

	final ActivationActivity activity;

	CourseInfoErrorListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// The import chain does not wait on this request, so a failure here changes no row status.
		DebugMode.debug(activity.tag, volleyError.toString());
	}
}
