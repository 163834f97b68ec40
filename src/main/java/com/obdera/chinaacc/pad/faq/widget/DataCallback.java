package com.obdera.chinaacc.pad.faq.widget;

public interface DataCallback<T> {

	void onSuccess(T result);
	
	void onFailure();
}
