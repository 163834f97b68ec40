/*
 * Base RelativeLayout whose constructors all store the context, run initParams and then
 * initContent, so subclasses build their children during construction. It also offers a helper
 * that wires child clicks to the hosting context.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 相对布局的基类定义
 */
public abstract class BaseRelative extends RelativeLayout {
	protected Context context;

	public BaseRelative(Context context) {
		super(context);
		init(context);
	}

	public BaseRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseRelative(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// initParams runs first so layoutParams exists when initContent attaches views. Because
		// this runs inside the superclass constructor, a subclass field with an initializer would
		// be reset after initContent sets it.
		initParams();
		initContent(context);
	}

	/**
	 * Stays null until createLayoutParams is called.
	 */
	protected RelativeLayout.LayoutParams layoutParams;

	/**
	 * 初始化各种参数
	 */
	protected void initParams() {
	}

	/**
	 * 创建视图布局参数并添加规则
	 */
	protected void createLayoutParams(int width, int height, int rule) {
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(rule);
	}

	/**
	 * 初始化视图以及视图内容
	 * 
	 * @param context
	 */
	protected abstract void initContent(Context context);

	public void setLoadImage(int resId) {
	}

	/**
	 * Empty, so a listener set on this view itself is dropped.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
	}

	public void setPullRefreshEnable(boolean turn) {
	}

	public void setPullLoadEnable(boolean turn) {
	}

	/**
	 * 设置点击事件监听
	 * 
	 * @param views
	 *            待监听的控件
	 */
	protected void setListener(View... views) {
		if (views == null || views.length <= 0) {
			return;
		}
		for (View v : views) {
			// The context must implement View.OnClickListener, or this cast throws
			// ClassCastException.
			v.setOnClickListener((OnClickListener) context);
		}
	}
}
