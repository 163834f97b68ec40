/*
 * Positive button of the dialog asking whether to search for more storage cards: it closes the
 * dialog and starts the scan with a progress dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

class ScanConfirmListener implements DialogInterface.OnClickListener {
	private final StorageClickListener owner;

	ScanConfirmListener(StorageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.owner.showSearchProgress();
	}
}
