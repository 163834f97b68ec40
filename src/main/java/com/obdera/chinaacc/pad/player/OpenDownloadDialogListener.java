/*
 * Dialog button handler that closes its dialog and then starts OpenDownloadActivity, using the
 * play controller both as the intent's context source and as the activity that launches it.
 */
package com.obdera.chinaacc.pad.player;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.pad.download.ui.OpenDownloadActivity;

class OpenDownloadDialogListener implements DialogInterface.OnClickListener {
	private final PlayController outer;

	OpenDownloadDialogListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent intent = new Intent(outer.context, OpenDownloadActivity.class);
		outer.startActivity(intent);
	}
}
