/*
 * Back button handler for the settings screen: it clears the left panel and button highlight,
 * starts the slide-out animation, then returns a cancelled result with no data and finishes
 * activity.context.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.Activity;
import android.view.View;

import com.obdera.chinaacc.pad.R;

class BackClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	BackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 返回选中效果
		activity.leftLayout.setBackgroundResource(R.color.trans);
		activity.backButton.setBackgroundResource(R.color.trans);
		activity.backButton.startAnimation(activity.leftOutAnimation);
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.context.finish();
	}
}
