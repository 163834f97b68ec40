/*
 * Callback contract that delivers either a typed result on success or a bare failure signal.
 */
package com.obdera.chinaacc.pad.faq.widget;

public interface DataCallback<T> {

	void onResult(T result);
	
	void onFailure();
}
