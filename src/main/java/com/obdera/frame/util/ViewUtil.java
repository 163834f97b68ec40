/*
 * View helpers: one returns the layout set with setContentView, and the other widens a view's
 * touch target by putting a TouchDelegate on its parent.
 */
package com.obdera.frame.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具
 */
public class ViewUtil {

	/**
	 * 界面布局的根视图，即setContentView设置的视图
	 */
	public static View getRootLayout(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// This is null while no content view has been set.
		return content.getChildAt(0);
	}

	/**
	 * 扩大视图的点击区域（像素），在父视图布局后设置
	 */
	public static void expandTouchArea(final View view, final int top, final int bottom,
			final int left, final int right) {
		final View parent = (View) view.getParent();
		if (parent == null) {
			return;
		}
		// Posted so the hit rect is read after the parent's pending layout. A parent holds one
		// TouchDelegate, so a later call on another child replaces this one.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				// Example: a hit rect spanning 0 to 40 with top 10 and bottom 10 grows to span -10
				// to 50.
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}
