/*
 * Dialog button handler that cancels its dialog and then starts the settings activity's own
 * storage search.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {
	private final SettingActivity activity;

	SettingCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.activity.startStorageSearch();

	}
}
