/*
 * Switches the settings screen to the cache tab. Resetting all tab backgrounds first leaves only
 * the update button highlighted before the cache panel appears.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class ShowCacheTabListener implements View.OnClickListener {
	private final SettingActivity activity;

	ShowCacheTabListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resetTabBackgrounds();
		activity.updateButton.setBackgroundResource(R.color.setting_down);
		activity.showCachePanel();
	}
}
