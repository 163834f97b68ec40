/*
 * Base activity that supports fragments. onCreate sets context and tag, then runs empty hooks for
 * layout, data, views, listeners and loading in that order. onDestroy runs releaseResources and
 * removes the activity from the application's ActivityStack.
 */
package com.obdera.frame.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 功能： 带Fragment的界面基类，onCreate中依次调用 布局 → 数据 → 控件 → 监听 → 加载 各钩子，onDestroy中调用释放钩子
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	public FragmentActivity context;
	public String tag;
	public String requestTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tag = getClass().getSimpleName();
		requestTag = tag;
		// 布局
		initContentView();
		setContentLayout();
		// 数据
		initVariables();
		initData();
		// 控件
		findViews();
		// 监听
		setListeners();
		addListeners();
		// 加载
		loadContent();
	}

	@Override
	protected void onDestroy() {
		// The cast below requires the application class to extend BaseApplication. The removal
		// stops the stack from holding on to destroyed activities.
		releaseResources();
		((BaseApplication) getApplication()).getActivityStack().removeActivity(this);
		super.onDestroy();
	}

	protected void initContentView() {
	}

	protected void setContentLayout() {
	}

	protected void initVariables() {
	}

	protected void initData() {
	}

	protected void findViews() {
	}

	protected void setListeners() {
	}

	protected void addListeners() {
	}

	protected void loadContent() {
	}

	protected void releaseResources() {
	}
}
