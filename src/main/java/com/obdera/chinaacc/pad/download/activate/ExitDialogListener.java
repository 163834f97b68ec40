/*
 * Button of the import-complete dialog: closes the dialog and finishes the activity with
 * RESULT_CANCELED, whatever the import counts.
 */
package com.obdera.chinaacc.pad.download.activate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final ActivationActivity activity;

	ExitDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
