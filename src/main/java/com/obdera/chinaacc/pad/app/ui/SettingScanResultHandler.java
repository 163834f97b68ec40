/*
 * Runs when SettingStorageScanThread posts its message. It closes the search progress dialog if it
 * is showing, then either toasts that no storage card was found or shows the path choice dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.obdera.frame.widget.ToastUtil;

class SettingScanResultHandler extends Handler {
	private final SettingActivity activity;

	SettingScanResultHandler(SettingActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		if ((this.activity.searchProgressDialog != null) && (this.activity.searchProgressDialog.isShowing()))
			this.activity.searchProgressDialog.cancel();
		// Unlike the picker's handler, one path is enough here; only an empty list counts as
		// failure.
		if (this.activity.downloadPaths.length < 1) {
			ToastUtil.show(this.activity.context, "未能识别存储卡！");
		} else
			try {
				this.activity.showPathChoiceDialog();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
	}
}
