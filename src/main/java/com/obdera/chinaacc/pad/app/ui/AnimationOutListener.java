/*
 * Animation callback that finishes the given activity when the animation ends, so the screen
 * closes only after its exit animation has played; start and repeat are ignored.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * 滑出动画结束后关闭页面
 */
public class AnimationOutListener implements Animation.AnimationListener {

	final Activity activity;

	public AnimationOutListener(Activity activity) {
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
