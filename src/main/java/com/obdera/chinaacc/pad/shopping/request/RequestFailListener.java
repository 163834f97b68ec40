/*
 * Volley error callback for CourseRequestSender.requestNotify that posts an empty message to the
 * Handler.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RequestFailListener implements Response.ErrorListener {

	final CourseRequestSender requester;
	final Handler handler;
	
	RequestFailListener(CourseRequestSender courseRequester, Handler requestHandler) {
		this.requester = courseRequester;
		this.handler = requestHandler;
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		// Code 20 pairs with the 21 that RequestRawListener sends for the same notify call.
		handler.sendEmptyMessage(20);
	}

}
