/*
 * Keeps the screen height in pixels and sets a view's margins when its layout params allow
 * margins.
 */
package com.obdera.frame.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸与边距
 */
public class DisplayUtil {

	/**
	 * Read once when the class loads, so a later rotation or display change is not reflected.
	 */
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

	/**
	 * 设置视图外边距（像素）
	 */
	public static void setMargins(View view, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view whose layout params carry no margins is left unchanged.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
			view.setLayoutParams(params);
		}
	}
}
