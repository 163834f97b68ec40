/*
 * When the login request fails, the listener wipes the stored login info and opens the major page,
 * the same fallback used for a rejected login response.
 */
package com.obdera.chinaacc.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 登录失败回调
 */
class LoginErrorListener implements Response.ErrorListener {
	private final SplashActivity activity;

	LoginErrorListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		activity.clearLoginInfo();
		this.activity.openMajorPage();
	}
}
