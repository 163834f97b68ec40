/*
 * Gives access to app strings, drawables and screen density values, all read from
 * BaseApplication's resources. The density fields are filled once, when the class is first used.
 * BaseApplication.getInstance must already return an instance by then, and later configuration
 * changes are not picked up.
 */
package com.obdera.frame.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.obdera.frame.activity.BaseApplication;

/**
 * 取应用资源和屏幕密度
 */
public class ResourceUtil {

	/** 屏幕密度（dp到px的比例） */
	public static float density;
	/** 与density相同，dp换算时使用 */
	public static float scale;
	/** 字体缩放密度 */
	public static float scaledDensity;

	static {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		// scale always holds the same value as density.
		scale = dm.density;
		scaledDensity = dm.scaledDensity;
	}

	private static Resources getResources() {
		return BaseApplication.getInstance().getResources();
	}

	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}
}
