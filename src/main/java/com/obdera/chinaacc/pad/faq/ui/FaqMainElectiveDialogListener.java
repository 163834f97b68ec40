/*
 * Dialog button handler on the FAQ home screen that opens the shop's ElectiveCenterActivity; it
 * does not call dismiss on the dialog or finish the home screen itself.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.pad.shopping.ui.ElectiveCenterActivity;

/**
 * 答疑首页面-选课中心
 */
class FaqMainElectiveDialogListener implements DialogInterface.OnClickListener {

	final FaqMainActivity activity;

	FaqMainElectiveDialogListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity,
				ElectiveCenterActivity.class));
	}

}
