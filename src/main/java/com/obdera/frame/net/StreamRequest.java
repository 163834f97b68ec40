/*
 * Hands the in-memory body stream unchanged to a Response.Listener<InputStream>. The shorter
 * constructor uses GET, and a null listener drops the response.
 */
package com.obdera.frame.net;

import com.android.volley.Response;

import java.io.InputStream;

/**
 * 把响应内容以输入流交给监听器的请求
 */
public class StreamRequest extends InputStreamRequest {

	public StreamRequest(int method, String url, Response.Listener<InputStream> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public StreamRequest(String url, Response.Listener<InputStream> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseStream(InputStream in) {
		if (listener != null) {
			listener.onResponse(in);
		}
	}
}
