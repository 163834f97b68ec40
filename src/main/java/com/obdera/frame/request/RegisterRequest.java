/*
 * Builds the member-register POST on the MEMBER_REGISTER_INTERFACE path with username, password,
 * real name and phone. Null values are sent as empty strings by putParam.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

/**
 * 注册；返回code（0为成功，-2为用户名已存在）和uid
 */
public class RegisterRequest extends ValuesRequest {

	public RegisterRequest(Context context, String username, String password, String realName,
			String phone, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		super(context, "MEMBER_REGISTER_INTERFACE", errorListener, listener);
		putParam("username", username);
		putParam("passwd", password);
		putParam("realName", realName);
		putParam("phone", phone);
	}
}
