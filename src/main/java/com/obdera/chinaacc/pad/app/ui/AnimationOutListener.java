package com.obdera.chinaacc.pad.app.ui;

import android.view.animation.Animation;

/**
 * 设置页滑出动画结束后关闭页面
 */
class AnimationOutListener implements Animation.AnimationListener {

	final SettingActivity activity;

	AnimationOutListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
