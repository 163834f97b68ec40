/*
 * A callback that receives a start signal, then either a typed result or an error message.
 */
package com.obdera.frame.api;

/**
 * 上传结果回调
 */
public interface DataCallback<T> {

	void onStart();

	void onSuccess(T result);

	void onFailure(String error);
}
