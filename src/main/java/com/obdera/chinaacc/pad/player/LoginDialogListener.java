/*
 * Dismisses the dialog for any button and opens the login page only for the positive one.
 */
package com.obdera.chinaacc.pad.player;

import android.content.DialogInterface;

/**
 * 登录提示："登录"打开登录页
 */
class LoginDialogListener implements DialogInterface.OnClickListener {
	private final PlayController outer;

	LoginDialogListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			outer.openLoginPage();
		}
	}
}
