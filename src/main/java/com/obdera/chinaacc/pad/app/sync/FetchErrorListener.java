/*
 * Handles a failed fetch of next-begin-time records by logging the error and, when the owner has a
 * handler, sending it an empty message with code 1.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class FetchErrorListener implements Response.ErrorListener {

	final NextBeginTimeSync owner;

	FetchErrorListener( NextBeginTimeSync owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		DebugMode.info("SYNC", "获取听课记录失败" + e.toString());
		if(owner.handler!=null)
		{
			owner.handler.sendEmptyMessage(1);
		}
	}

}
