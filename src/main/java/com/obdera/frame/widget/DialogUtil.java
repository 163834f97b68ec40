/*
 * Builds dialogs without showing them: an indeterminate spinner progress dialog and an alert
 * builder with title and message already set. The caller shows them, and may add buttons to the
 * builder first.
 */
package com.obdera.frame.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框工厂
 */
public class DialogUtil {

	/**
	 * 带转圈的加载框，未显示
	 */
	@SuppressWarnings("deprecation")
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * 带标题和内容的提示框构造器
	 */
	public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		return builder;
	}
}
