/*
 * Declares three groups of aliases for start, success and failure. BaseListAdapter calls each
 * alias in a group, so an implementer should override only one per group.
 */
package com.obdera.frame.data;

/**
 * 加载回调：开始、成功、失败；实现者只需覆盖用到的方法
 */
public interface DataListener {

	default void onStart() {
	}

	default void onLoadStart() {
	}

	default void onSuccess() {
	}

	default void onComplete() {
	}

	default void onLoaded() {
	}

	default void onLoadComplete() {
	}

	default void onFailure(Throwable error) {
	}

	default void onError(Throwable error) {
	}

	default void onLoadFailed(Throwable error) {
	}
}
