/*
 * Runs when StorageScanThread posts its message. It closes the search progress dialog if it is
 * showing. With fewer than two download paths it shows a toast that no other card was found;
 * otherwise it opens the storage picker again.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.obdera.frame.widget.ToastUtil;

class ScanResultHandler extends Handler {
	private final StorageClickListener owner;

	ScanResultHandler(StorageClickListener owner) {
		this.owner = owner;
	}

	public void handleMessage(Message paramMessage) {
		if ((this.owner.progressDialog != null)
				&& (this.owner.progressDialog.isShowing()))
			this.owner.progressDialog.cancel();
		if (this.owner.activity.downloadPaths.length < 2) {

			ToastUtil.show(this.owner.activity.context, "未能识别其他存储卡！");
		} else
			try {
				// BadTokenException is caught because the activity window may already be gone by
				// the time the scan ends.
				this.owner.showStoragePicker();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
	}
}
