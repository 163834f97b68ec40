/*
 * Adds no behavior to BaseRequest. Its constructors pass an optional value list straight through.
 */
package com.obdera.frame.request;

import java.util.List;

/**
 * 请求参数（BaseRequest的另一名称）
 */
public class RequestParams extends BaseRequest {

	public RequestParams() {
	}

	public RequestParams(List<Object> values) {
		super(values);
	}
}
