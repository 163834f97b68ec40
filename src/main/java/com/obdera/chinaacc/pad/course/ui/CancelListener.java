/*
 * Cancel handler for the kick-off notice built in MajorActivity; its body is empty, so cancelling
 * only closes the dialog.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	
	final MajorActivity activity;

	CancelListener(MajorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
