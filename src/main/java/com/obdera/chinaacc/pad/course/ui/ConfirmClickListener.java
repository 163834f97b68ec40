/*
 * Dialog button handler that calls openElectiveCenter on the held MainGroupActivity for any button
 * it is attached to, ignoring the dialog and the button index.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener{

	final MainGroupActivity activity;
	
	ConfirmClickListener(MainGroupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openElectiveCenter();
	}

}
