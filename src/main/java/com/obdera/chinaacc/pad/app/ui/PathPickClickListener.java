/*
 * Opens PathActivity for a result with request code 1 when the download-path option is tapped, but
 * only if an SD card is present. Without a card, a toast reports that the SD card is unavailable.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 选择下载路径点击事件
 */
class PathPickClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	PathPickClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!StorageUtil.hasSdCard()) {
			ToastUtil.show(activity.context, "SD卡不可用！");
			return;
		}
		Intent pathActivity = new Intent(this.activity.context,
				PathActivity.class);
		activity.startActivityForResult(pathActivity,1);
	}
}
