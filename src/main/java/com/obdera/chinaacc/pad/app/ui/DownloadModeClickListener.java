/*
 * Handles the download-mode choice dialog by storing the chosen type in DownloadSettings, updating
 * the label on the settings screen, and closing the dialog.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;

class DownloadModeClickListener implements DialogInterface.OnClickListener {
	private final SettingDownloadModeDialogListener owner;

	DownloadModeClickListener(SettingDownloadModeDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only index 0 selects type 0, shown as video; every other index, whatever its value,
		// selects type 1, shown as audio.
		if(which == 0){
			DownloadSettings.setDownloadType(0);
			this.owner.activity.downloadSettingText.setText("视频");
			
		}else{
			DownloadSettings.setDownloadType(1);
			this.owner.activity.downloadSettingText.setText("音频");
		}
		dialog.dismiss();

	}

}
