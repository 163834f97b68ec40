/*
 * Base for UI activities: on creation each instance registers itself on the application's activity
 * stack, and the framework's lifecycle hooks get empty bodies so subclasses override only the ones
 * they need.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.os.Bundle;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseFragmentActivity;

/**
 * ui 类Activity的基类
 * 
 */
public class BaseUIActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入ui栈
		BaseApplication base = (BaseApplication) getApplication();
		base.getActivityStack().addActivity(this);
	}

	@Override
	protected void initContentView() {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void addListeners() {

	}

	@Override
	protected void releaseResources() {
	}

}
