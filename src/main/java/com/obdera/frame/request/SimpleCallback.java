/*
 * Abstract TaskCallback whose no-argument onSuccess does nothing, so subclasses need not override
 * it.
 */
package com.obdera.frame.request;

import com.obdera.frame.task.TaskCallback;

/**
 * 只关心成功结果的回调
 */
public abstract class SimpleCallback implements TaskCallback {

	@Override
	public void onSuccess() {
	}
}
