/*
 * Error listener for the purchase verification request.
 */
package com.obdera.chinaacc.pad.download.activate;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 校验购买情况请求，错误监听 */
class ImportErrorListener implements Response.ErrorListener {

	final ActivationActivity activity;

	ImportErrorListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Any failure, including a reply parse error, marks the row 6 and moves on to the next
		// file.
		activity.onImportResult(6);
	}
}
