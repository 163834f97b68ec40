/*
 * Exit dialog button handler: it dismisses the dialog first, then finishes the FAQ home screen.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;

/**
 * 答疑首页面-退出对话框
 */
class FaqMainExitDialogListener implements DialogInterface.OnClickListener {

	final FaqMainActivity activity;

	FaqMainExitDialogListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
