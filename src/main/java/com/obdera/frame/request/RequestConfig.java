/*
 * Another name for RequestParams with the same two constructors. RequestBuilder creates it from
 * its collected values.
 */
package com.obdera.frame.request;

import java.util.List;

/**
 * 请求参数（BaseRequest的另一名称），由RequestBuilder生成
 */
public class RequestConfig extends RequestParams {

	public RequestConfig() {
	}

	public RequestConfig(List<Object> values) {
		super(values);
	}
}
