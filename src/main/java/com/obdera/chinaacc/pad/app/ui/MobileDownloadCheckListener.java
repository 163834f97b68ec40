/*
 * Copies the checkbox state into DownloadSettings.setMobileDownload on every change: true when
 * checked, false when unchecked. Nothing else on the screen is updated.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;

class MobileDownloadCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	MobileDownloadCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			DownloadSettings.setMobileDownload(true);
			
		} else {
			DownloadSettings.setMobileDownload(false);
		}
		

	}
}
