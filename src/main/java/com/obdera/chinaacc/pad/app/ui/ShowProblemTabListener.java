/*
 * Shows the problem page at flipper index 1 and highlights its tab button. On every click it loads
 * the URL from the "problem" config property into the web view.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class ShowProblemTabListener implements View.OnClickListener {
	private final SettingActivity activity;

	ShowProblemTabListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.viewFlipper.setDisplayedChild(1);
		activity.resetTabBackgrounds();
		activity.useButton.setBackgroundResource(R.color.setting_down);
		final String url = activity.properties.getProperty("problem");
		activity.webView.loadUrl(url);
	}
}
