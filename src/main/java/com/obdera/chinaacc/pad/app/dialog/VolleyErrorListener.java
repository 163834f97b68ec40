/*
 * Handles network errors from the online login request: it logs the error under the dialog's tag,
 * then calls onLoginFailed, which reports -1.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {

	final LoginDialog dialog;

	VolleyErrorListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		Log.v(dialog.logTag, error.toString());
		dialog.onLoginFailed("网络请求错误");
	}
}
