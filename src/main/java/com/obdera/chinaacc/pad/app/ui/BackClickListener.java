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
		activity.backView.setBackgroundResource(R.color.trans);
		activity.backIcon.setBackgroundResource(R.color.trans);
		activity.backIcon.startAnimation(activity.backAnimation);
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.currentActivity.finish();
	}
}
