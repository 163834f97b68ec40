/*
 * LinearLayout base that keeps its context for subclasses and converts dp to pixels.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 代码构建的线性布局基类
 */
public class BaseLinearLayout extends LinearLayout {
	protected Context context;

	public BaseLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	protected int dpToPx(int dp) {
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives (int) 15.5, which is
		// 15.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
