/*
 * Base Volley request that keeps a context and hands parsed results to one listener. Its POST form
 * fields come from a private map. Subclasses still implement parseNetworkResponse and can call
 * getResponseData to decode the body.
 */
package com.obdera.frame.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.request.DataRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类：结果交给监听器，POST参数由getParams给出
 */
public abstract class BaseRequest<T> extends Request<T> implements DataRequest<T> {

	protected final Context context;
	protected final Response.Listener<T> listener;
	/**
	 * Starts empty and has no setter, so a subclass that needs form fields overrides getParams.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	public BaseRequest(int method, Context context, String url,
			Response.ErrorListener errorListener, Response.Listener<T> listener) {
		super(method, url, errorListener);
		this.context = context;
		this.listener = listener;
	}

	public BaseRequest(Context context, String url,
			Response.ErrorListener errorListener, Response.Listener<T> listener) {
		// Without an explicit method the request uses GET, and Volley sends no body for GET, so
		// getParams has no effect.
		this(Method.GET, context, url, errorListener, listener);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	/**
	 * 按响应头的字符集读出响应内容
	 */
	protected String getResponseData(NetworkResponse response) {
		try {
			// Decodes with the Content-Type charset; HttpHeaderParser falls back to ISO-8859-1
			// when the header names none.
			return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name falls back to the platform default encoding.
			return new String(response.data);
		}
	}

	protected String readResponse(NetworkResponse response) {
		return getResponseData(response);
	}

	@Override
	protected void deliverResponse(T response) {
		// A null listener drops the result without error.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
