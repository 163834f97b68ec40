/*
 * Volley success callback for a sign request: it logs the body and parses it through the owning
 * AlipaySignRequest. It then calls onSuccess with the sign, or onFailure.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.util.Log;

import com.android.volley.Response;
import com.obdera.pay.alipay.sign.SignCallback;

import java.util.Map;

/**
 * 签名响应监听
 */
 class AlipaySignResponseListener implements Response.Listener<String> {
	 
	final AlipaySignRequest requester;
	final SignCallback handler;

	AlipaySignResponseListener(AlipaySignRequest request, SignCallback handler){
		this.requester = request;
		this.handler = handler;
		
	}
	
	@Override
	public void onResponse(String response) {
		Log.v("Alipay",response == null? "": response);
		Map<String, String> signResult = requester.parseSignResponse(response);
		String code = signResult.get("code");
		// Failure also covers an empty map from a null body, since get returns null and
		// "1".equals(null) is false.
		if("1".equals(code)){
			String signBack = signResult.get("signBack");
            handler.onSuccess(signBack);
		}else{
			handler.onFailure();
		}
	}

}
