/*
 * StringRequest fixed to POST. Its form body comes from the map getParams returns. Callers fill
 * that map before queuing, because Volley reads it when it builds the body.
 */
package com.obdera.frame.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST请求，返回字符串；getParams给出的表单参数可在加入队列前直接修改
 */
public class PostStringRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public PostStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
}
