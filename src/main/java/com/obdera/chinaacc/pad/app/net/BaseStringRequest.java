/*
 * Volley request base that leaves parsing to subclasses and passes each delivered result to the
 * listener given at construction.
 */
package com.obdera.chinaacc.pad.app.net;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 请求基类：解析结果交给监听器
 */
public abstract class BaseStringRequest<T> extends Request<T> {

	private final Response.Listener<T> listener;

	public BaseStringRequest(int method, String url, Response.ErrorListener errorListener,
			Response.Listener<T> listener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected void deliverResponse(T response) {
		// A null listener is allowed; the result is then dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
