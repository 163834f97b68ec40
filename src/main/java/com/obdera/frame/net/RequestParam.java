/*
 * Immutable holder of one data object, built only through RequestBuilder; a builder with nothing
 * set yields null data.
 */
package com.obdera.frame.net;

/**
 * 通用接口请求的参数
 */
public class RequestParam {

	private final Object data;

	private RequestParam(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public static class RequestBuilder {

		private Object data;

		public RequestBuilder setData(Object data) {
			this.data = data;
			return this;
		}

		public RequestParam build() {
			return new RequestParam(data);
		}
	}
}
