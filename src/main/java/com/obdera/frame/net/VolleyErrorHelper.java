/*
 * Turns a request error into a message for the user. Connectivity is checked first, then the
 * Volley error type.
 */
package com.obdera.frame.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.obdera.frame.util.NetworkUtil;

/**
 * 把请求错误转成给用户看的提示
 */
public class VolleyErrorHelper {

	public static String getMessage(Throwable error, Context context) {
		// Because this check comes first, any error while offline gives the network-unavailable
		// message; a null context skips the check.
		if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
			return "网络不可用，请检查网络连接";
		}
		if (error instanceof TimeoutError) {
			return "连接超时，请稍后重试";
		}
		if (error instanceof NoConnectionError || error instanceof NetworkError) {
			return "网络连接失败，请稍后重试";
		}
		if (error instanceof ServerError || error instanceof AuthFailureError) {
			return "服务器错误，请稍后重试";
		}
		if (error instanceof ParseError) {
			return "数据解析错误";
		}
		// Other errors fall back to their own message, which may be null, such as a VolleyError
		// wrapping a parse exception; a null error gives an empty string.
		return error == null ? "" : error.getMessage();
	}
}
