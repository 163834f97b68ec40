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
		if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
			this.activity.progressDialog.cancel();
		if (this.activity.storagePaths.length < 1) {
			ToastUtil.showMessage(this.activity.currentActivity, "未能识别存储卡！");
		} else
			try {
				this.activity.showStoragePicker();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
	}
}
