/*
 * Dialog button handler that only cancels the dialog it belongs to and does nothing else.
 */
package com.obdera.chinaacc.pad.player;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	private final PlayController outer;

	CancelDialogListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
