/*
 * Immutable wrapper around one local query's data, created only through of. LocalRequest hands
 * getData to its listener.
 */
package com.obdera.frame.request;

/**
 * 本地查询的结果
 */
public class QueryResult {

	private final Object data;

	private QueryResult(Object data) {
		this.data = data;
	}

	public static QueryResult of(Object data) {
		return new QueryResult(data);
	}

	public Object getData() {
		return data;
	}
}
