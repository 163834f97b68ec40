/*
 * A Volley GET string request whose listener receives the raw response text; its only addition is
 * fixing the method to GET.
 */
package com.obdera.classroom.cdelplayer.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 获取播放服务器ip的请求，返回以#分隔的ip文本
 */
public class IpListRequest extends StringRequest {

	public IpListRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}
}
