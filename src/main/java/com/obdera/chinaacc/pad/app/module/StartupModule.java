/*
 * Registers under the framework's NO_TYPE key and, when loading, hands back the server response
 * string unchanged, ignoring the context and the request parameters.
 */
package com.obdera.chinaacc.pad.app.module;

import android.content.Context;

import com.obdera.frame.module.AppModule;
import com.obdera.frame.module.ModuleManager;
import com.obdera.frame.request.RequestParams;

/**
 * 无类型请求（NO_TYPE）的模块：原样返回服务器内容
 */
public class StartupModule implements AppModule {

	@Override
	public String getKey() {
		return ModuleManager.NO_TYPE;
	}

	@Override
	public Object load(Context context, RequestParams params, String response) {
		return response;
	}
}
