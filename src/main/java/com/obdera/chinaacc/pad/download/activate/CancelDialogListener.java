/*
 * Negative button of the cancel-import dialog: closes the dialog and leaves the import running.
 */
package com.obdera.chinaacc.pad.download.activate;

import android.content.DialogInterface;

/** 取消导入，取消事件监听 */
class CancelDialogListener implements DialogInterface.OnClickListener {

	final ActivationActivity activity;

	CancelDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.importDialog.dismiss();
	}
}
