/*
 * Fetches member info on the MEMBER_INFO_INTERFACE path. It sends the session id sid on top of the
 * common fields, and the reply arrives as ContentValues.
 */
package com.obdera.frame.request;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

/**
 * 按会话id取会员信息
 */
public class UserInfoRequest extends ValuesRequest {

	public UserInfoRequest(Context context, String sid, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		super(context, "MEMBER_INFO_INTERFACE", errorListener, listener);
		putParam("sid", sid);
	}
}
