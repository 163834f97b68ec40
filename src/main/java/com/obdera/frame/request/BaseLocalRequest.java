/*
 * A subclass of LocalRequest that adds nothing: its constructor passes the context and listener
 * straight through to LocalRequest.
 */
package com.obdera.frame.request;

import android.content.Context;

import com.android.volley.Response;

/**
 * 本地查询（LocalRequest的另一名称）
 */
public abstract class BaseLocalRequest<T> extends LocalRequest<T> {

	public BaseLocalRequest(Context context, Response.Listener<T> listener) {
		super(context, listener);
	}
}
