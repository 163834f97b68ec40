/*
 * Checks a username on the MEMBER_CHECK_INTERFACE path. The caller's String listener is wrapped in
 * a ContentValues listener, so the caller receives only the reply's code field.
 */
package com.obdera.frame.request;

import android.content.ContentValues;

import com.android.volley.Response;

/**
 * 检查用户名是否已被注册；交给监听器的是返回的code（-2为已存在）
 */
public class UserCheckRequest extends ValuesRequest {

	public UserCheckRequest(String username, Response.ErrorListener errorListener,
			final Response.Listener<String> listener) {
		// The null context makes ValuesRequest fall back to the application context.
		super(null, "MEMBER_CHECK_INTERFACE", errorListener, new Response.Listener<ContentValues>() {
			@Override
			public void onResponse(ContentValues values) {
				if (listener != null) {
					listener.onResponse(values.getAsString("code"));
				}
			}
		});
		putParam("username", username);
	}
}
