/*
 * A module registered under a key that turns a response string, or a local query, into a result
 * object.
 */
package com.obdera.frame.module;

import android.content.Context;

import com.obdera.frame.request.RequestParams;

/**
 * 数据模块：按键注册，处理某一类请求的返回内容（或本地查询）
 */
public interface AppModule {

	String getKey();

	Object load(Context context, RequestParams params, String response);

	/**
	 * execute only forwards to load, so implementations override load.
	 */
	default Object execute(Context context, RequestParams params, String response) {
		return load(context, params, response);
	}
}
