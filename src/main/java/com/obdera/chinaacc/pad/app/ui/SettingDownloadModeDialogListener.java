/*
 * On click, shows a single-choice video/audio dialog with the saved download mode preselected.
 * DownloadModeClickListener receives the pick, and Cancel only closes the dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.chinaacc.pad.app.config.AppSettings;

class SettingDownloadModeDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingDownloadModeDialogListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setTitle("请选择默认下载模式")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(new String[] { "视频", "音频" },
						AppSettings.getInstance().getDownloadMode(),
						new DownloadModeClickListener(this))
				.setNegativeButton("取消", null).show();
	}
}
