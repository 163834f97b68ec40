/*
 * Abstract factory that turns a request type and its config into a Volley Request. Subclasses
 * choose the concrete request built for each type.
 */
package com.obdera.frame.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.frame.model.RequestType;

/**
 * 按请求类型生成网络请求
 */
public abstract class BaseRequestFactory {

	public abstract <T> Request<T> buildRequest(Context context, RequestType type,
			Response.ErrorListener errorListener, Response.Listener listener,
			RequestConfig config);
}
