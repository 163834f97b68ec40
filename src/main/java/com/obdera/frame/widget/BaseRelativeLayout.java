/*
 * RelativeLayout base whose two constructors keep the context and then call initViews. By default
 * initViews hands off to an empty initLayout that subclasses override.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 代码构建的相对布局基类，构造时调用initViews建立子视图
 */
public class BaseRelativeLayout extends RelativeLayout {
	protected Context context;

	public BaseRelativeLayout(Context context) {
		super(context);
		this.context = context;
		// Runs inside the constructor, so a subclass override executes before the subclass's own
		// field initializers and constructor body.
		initViews(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	/**
	 * 建立子视图，默认交给initLayout
	 */
	protected void initViews(Context context) {
		initLayout(context);
	}

	protected void initLayout(Context context) {
	}

	protected int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
