/*
 * Negative button of the dialog asking whether to search for more cards. It only cancels the
 * dialog and leaves downloadPaths as it is.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnClickListener {
	private final StorageClickListener owner;

	ScanCancelListener(StorageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
