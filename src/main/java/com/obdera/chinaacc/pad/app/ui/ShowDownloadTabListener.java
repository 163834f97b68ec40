/*
 * Shows the download settings page at flipper index 0 and highlights its tab button. Resetting the
 * backgrounds first leaves only this tab marked.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class ShowDownloadTabListener implements View.OnClickListener {
	private final SettingActivity activity;

	ShowDownloadTabListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.viewFlipper.setDisplayedChild(0);
		activity.resetTabBackgrounds();
		activity.settingButton.setBackgroundResource(R.color.setting_down);
	}
}
