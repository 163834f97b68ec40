/*
 * Collects parameter values in the order added and wraps them in a RequestConfig. The first value
 * added becomes the request's data and id. add returns the builder for chaining.
 */
package com.obdera.frame.request.param;

import com.obdera.frame.request.RequestConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次加入参数值，生成请求参数
 */
public class RequestBuilder {

	private final List<Object> values = new ArrayList<Object>();

	public RequestBuilder add(Object value) {
		values.add(value);
		return this;
	}

	public RequestConfig build() {
		return new RequestConfig(values);
	}
}
