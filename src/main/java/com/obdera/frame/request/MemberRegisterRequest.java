/*
 * Extends the register request with email and platform source fields. The interface path, the
 * other fields and the response handling all come from RegisterRequest.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

/**
 * 会员注册，带邮箱和平台来源；返回同RegisterRequest
 */
public class MemberRegisterRequest extends RegisterRequest {

	public MemberRegisterRequest(Context context, String email, String username, String password,
			String realName, String phone, String platformSource,
			Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		super(context, username, password, realName, phone, errorListener, listener);
		putParam("email", email);
		// This overwrites the platformSource that ValuesRequest set from configuration, because
		// putParam writes into a map keyed by name.
		putParam("platformSource", platformSource);
	}
}
