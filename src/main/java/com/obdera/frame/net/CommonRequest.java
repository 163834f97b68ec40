/*
 * Abstract alias of BaseRequest that only forwards both constructors; RequestTask subclasses it
 * anonymously to supply its own parameters and parsing.
 */
package com.obdera.frame.net;

import android.content.Context;

import com.android.volley.Response;

/**
 * 网络请求（BaseRequest的另一名称）
 */
public abstract class CommonRequest<T> extends BaseRequest<T> {

	public CommonRequest(int method, Context context, String url,
			Response.ErrorListener errorListener, Response.Listener<T> listener) {
		super(method, context, url, errorListener, listener);
	}

	public CommonRequest(Context context, String url,
			Response.ErrorListener errorListener, Response.Listener<T> listener) {
		super(context, url, errorListener, listener);
	}
}
