/*
 * Handles a failed splash ad request by only logging it under the owning activity's tag. It does
 * not touch the owner's handler or its timeout task.
 */
package com.obdera.frame.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

/**
 * 功能： 广告请求失败监听器
 */
class AdRequestErrorListener implements Response.ErrorListener {
	final BaseSplashActivity owner;

	AdRequestErrorListener(BaseSplashActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DebugMode.info(owner.tag, "请求广告页失败");
	}
}
