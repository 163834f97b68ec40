/*
 * Sends one generic request described by a RequestConfig. start builds a POST CommonRequest with
 * the URL and parameters from RequestHelper and queues it under the config name. The body is
 * parsed by the module registered as NO_TYPE, and the result is stored before the listener hears
 * of it. The task itself serves as Volley's success and error listener.
 */
package com.obdera.frame.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.api.RequestConfig;
import com.obdera.frame.app.RequestHelper;
import com.obdera.frame.module.ModuleManager;

import java.util.Map;

/**
 * 通用接口请求：默认以POST发往RequestHelper给出的地址，返回内容交给NO_TYPE模块；结果在主线程通知监听器
 */
public class RequestTask<T> implements Response.Listener<T>, Response.ErrorListener {

	protected final RequestConfig config;
	private RequestListener listener;
	private T result;

	public RequestTask(RequestConfig config) {
		this.config = config;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void start() {
		BaseRequest<T> request = createRequest();
		// Each call builds and queues a new request; the same task can be started again and its
		// result is overwritten.
		BaseApplication.getInstance().addToRequestQueue(request, config.name());
	}

	protected BaseRequest<T> createRequest() {
		final Context context = BaseApplication.context;
		final RequestHelper helper = new RequestHelper(context);
		return new CommonRequest<T>(Request.Method.POST, context, helper.getUrl(config), this, this) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Parameters are rebuilt from the config each time Volley asks for them, not fixed
				// when the request is created.
				return helper.getParams(config);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				try {
					// Runs on a Volley worker thread. getParser throws IllegalArgumentException
					// when no NO_TYPE module is registered, and the catch below handles that along
					// with any exception from load.
					T data = (T) ModuleManager.getInstance().getParser(ModuleManager.NO_TYPE)
							.load(context, null, getResponseData(response));
					return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					// Wrapping the exception sends it to onErrorResponse as a VolleyError instead
					// of ending the worker thread.
					return Response.error(new VolleyError(e));
				}
			}
		};
	}

	public T getResult() {
		return result;
	}

	@Override
	public void onResponse(T response) {
		// The result is stored before onSuccess, so the listener can read it through getResult.
		result = response;
		if (listener != null) {
			listener.onSuccess();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A result from an earlier success is not cleared when an error arrives.
		if (listener != null) {
			listener.onError(error);
		}
	}
}
