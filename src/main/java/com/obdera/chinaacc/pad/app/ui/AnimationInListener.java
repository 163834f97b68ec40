/*
 * Animation callback holding a SettingActivity; when an animation ends, it clears any animation
 * left on the activity's right layout, and skips this when that layout is null.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.animation.Animation;

/**
 * 设置页滑入动画结束后清除右侧布局上的动画
 */
class AnimationInListener implements Animation.AnimationListener {

	final SettingActivity activity;

	AnimationInListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.rightLayout != null) {
			activity.rightLayout.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
