/*
 * Receives the splash ad response and passes it to the owner's loadAd, but only while the splash
 * timeout has not yet fired.
 */
package com.obdera.frame.activity;

import com.android.volley.Response;
import com.obdera.frame.log.DebugMode;

/**
 * 功能： 广告请求成功后监听器
 */
class AdRequestSuccessListener implements Response.Listener<String> {
	final BaseSplashActivity owner;

	AdRequestSuccessListener(BaseSplashActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String adBean) {
		// SplashTimeoutTask sets isTimeout before entering the app, so a response arriving later
		// is only logged and never loaded.
		if (!owner.isTimeout) {
			DebugMode.info(owner.tag, "请求广告页成功，取消延迟启动，等待加载广告页...");
			owner.handler.removeCallbacks(owner.timeoutTask);// 取消超时启动任务
			owner.loadAd(adBean);
		} else {
			DebugMode.info(owner.tag, "请求广告页成功，但时间过长，不加载");
		}
	}
}
