/*
 * Positive-button handler for the kick-off notice in MajorActivity; it only dismisses the dialog
 * and does not use the held activity.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final MajorActivity activity;
	
    DismissClickListener(MajorActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
