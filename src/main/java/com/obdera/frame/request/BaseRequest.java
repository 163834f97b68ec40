/*
 * Holds request parameters as an ordered list of values copied from the caller. The first value
 * doubles as the request's data and, turned into a string, its id. Reads outside the list give
 * null instead of throwing.
 */
package com.obdera.frame.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数：按加入顺序保存的参数值，第一个值即请求的id和数据
 */
public class BaseRequest {

	protected final List<Object> values = new ArrayList<Object>();

	public BaseRequest() {
	}

	/**
	 * A null list leaves the parameters empty.
	 */
	public BaseRequest(List<Object> values) {
		if (values != null) {
			this.values.addAll(values);
		}
	}

	public Object getData() {
		return values.isEmpty() ? null : values.get(0);
	}

	public String getId() {
		Object data = getData();
		return data == null ? null : String.valueOf(data);
	}

	public Object get(int index) {
		return index >= 0 && index < values.size() ? values.get(index) : null;
	}

	public int size() {
		return values.size();
	}
}
