/*
 * Builds the member-login POST on the MEMBER_LOGIN_INTERFACE path. It sends the username, the
 * password and a pkey. Response parsing comes from ValuesRequest.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;

/**
 * 会员登录；返回code（0为成功）、uid、sid等
 */
public class LoginRequest extends ValuesRequest {

	public LoginRequest(Context context, String username, String password,
			Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		super(context, "MEMBER_LOGIN_INTERFACE", errorListener, listener);
		putParam("username", username);
		putParam("passwd", password);
		// pkey hashes username, domain, password and the PERSONAL_KEY config value joined in that
		// order. A missing PERSONAL_KEY adds nothing to the hashed text.
		putParam("pkey", HashUtil.hash(username + BaseApplication.domain + password
				+ properties.getProperty("PERSONAL_KEY", "")));
	}
}
