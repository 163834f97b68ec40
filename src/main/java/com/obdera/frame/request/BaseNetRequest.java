/*
 * A subclass of CommonRequest that adds nothing. The constructor forwards the context, url and
 * both listeners unchanged, so all request behavior comes from CommonRequest.
 */
package com.obdera.frame.request;

import android.content.Context;

import com.android.volley.Response;
import com.obdera.frame.net.CommonRequest;

/**
 * 网络数据请求（GET）
 */
public abstract class BaseNetRequest<T> extends CommonRequest<T> {

	public BaseNetRequest(Context context, String url,
			Response.ErrorListener errorListener, Response.Listener<T> listener) {
		super(context, url, errorListener, listener);
	}
}
