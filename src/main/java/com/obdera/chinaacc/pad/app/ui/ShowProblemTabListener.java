package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class ShowProblemTabListener implements View.OnClickListener {
	private final SettingActivity activity;

	ShowProblemTabListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.contentFlipper.setDisplayedChild(1);
		activity.resetTabBackgrounds();
		activity.problemTab.setBackgroundResource(R.color.setting_down);
		final String url = activity.properties.getProperty("problem");
		activity.problemWebView.loadUrl(url);
	}
}
