/*
 * Volley error callback for a sign request: it logs the error and reports failure to the
 * SignCallback passed in by AlipaySignRequest.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.pay.alipay.sign.SignCallback;

/**
 * 签名失败监听
 */
 class AlipaySignErrorListener implements Response.ErrorListener {

	final AlipaySignRequest requester;
	final SignCallback handler;

	AlipaySignErrorListener(AlipaySignRequest request, SignCallback handler){
		this.requester = request;
		this.handler = handler;
	}
	
	/**
	 * 网络请求失败
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
		// Logs "err" when Volley passes a null error, so toString is never called on null.
		Log.v("Alipay", arg0 == null ? "err" : arg0.toString());
		handler.onFailure();
	}
	
}
