/*
 * Static helper that shows a centered toast built in code: a padded vertical layout with the given
 * background drawable, holding one line of white text.
 */
package com.obdera.chinaacc.pad.faq.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);
	}

	/**
	 * Builds the view, wraps it in a toast centered with no offset, and shows it; the duration
	 * stays at the Toast default.
	 */
	public static void showToast(Context context, int drawingID, CharSequence msg) {
		View view = createToastView(context, drawingID, msg);
		CustomToast toast = createToast(context, view);
		toast.show();
	}

	private static CustomToast createToast(Context context, View view) {
		CustomToast toast = newToast(context);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	private static CustomToast newToast(Context context) {
		return new CustomToast(context);
	}

	private static View createToastView(Context context, int drawingID, CharSequence msg) {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is 20 raw pixels on each side and is not scaled for screen density.
		layout.setPadding(20, 20, 20, 20);
		layout.setGravity(Gravity.CENTER);
		// drawingID must be a drawable resource id, and it becomes the toast's background.
		layout.setBackgroundResource(drawingID);
		layout.setLayoutParams(rlp);

		TextView textView = new TextView(context);

		textView.setText(msg);
		// Size is in scaled pixels, 14sp.
		textView.setTextSize(14.0f);
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);

		return layout;
	}
}
