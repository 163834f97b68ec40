/*
 * Neutral "search" button of the storage picker: it closes the picker and starts a fresh storage
 * scan, shown with a progress dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

class ScanAgainListener implements DialogInterface.OnClickListener {
	private final StorageClickListener owner;

	ScanAgainListener(StorageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.owner.showSearchProgress();

	}
}
