/*
 * Closes the purchase prompt whichever button is pressed, and opens the elective center only when
 * the negative button was the one pressed.
 */
package com.obdera.chinaacc.pad.player;

import android.content.DialogInterface;

/**
 * 购买提示："立刻购买"进入选课中心
 */
class PurchaseDialogListener implements DialogInterface.OnClickListener {
	private final PlayController outer;

	PurchaseDialogListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			outer.openElectiveCenter();
		}
	}
}
