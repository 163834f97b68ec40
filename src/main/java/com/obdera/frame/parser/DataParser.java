/*
 * Adapts a parse-style module to AppModule. getKey returns getDataKey and load forwards to parse,
 * so an implementation supplies only those two methods.
 */
package com.obdera.frame.parser;

import android.content.Context;

import com.obdera.frame.module.AppModule;
import com.obdera.frame.request.BaseRequest;
import com.obdera.frame.request.RequestParams;

/**
 * 数据模块：parse(context, request, response)，键为getDataKey()
 */
public interface DataParser<T> extends AppModule {

	String getDataKey();

	T parse(Context context, BaseRequest request, String response);

	@Override
	default String getKey() {
		return getDataKey();
	}

	@Override
	default Object load(Context context, RequestParams params, String response) {
		return parse(context, params, response);
	}
}
