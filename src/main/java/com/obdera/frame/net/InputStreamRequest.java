/*
 * Volley request that skips text decoding. On the network thread the raw body is wrapped in an
 * in-memory stream, which goes to parseStream on delivery. There subclasses read the stream and
 * notify listener.
 */
package com.obdera.frame.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 以输入流交付响应内容的请求，子类在parseStream中读取内容并通知listener
 */
public abstract class InputStreamRequest extends Request<Object> {

	protected final Response.Listener listener;

	/** 表单参数，可由调用方在加入队列前填写 */
	private final Map<String, String> params = new HashMap<String, String>();

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	public InputStreamRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		// The body is already fully in memory, so reading the stream never blocks and closing it
		// releases nothing.
		InputStream in = new ByteArrayInputStream(response.data);
		// Cache headers are taken from the response, so Volley's cache can store the body.
		return Response.success((Object) in, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object response) {
		// Runs on Volley's delivery thread, which is the main thread by default, so heavy work in
		// parseStream holds up the UI.
		parseStream((InputStream) response);
	}

	protected abstract void parseStream(InputStream in);
}
