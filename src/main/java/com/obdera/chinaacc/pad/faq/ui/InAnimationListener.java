/*
 * Reads the package-visible layoutView field of the BaseUiActivity it was built with. Only
 * onAnimationEnd acts; the other callbacks are empty.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.animation.Animation;

/**
 * 滑入动画结束后清除布局上的动画
 */
class InAnimationListener implements Animation.AnimationListener {

	final BaseUiActivity activity;

	InAnimationListener(BaseUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When layoutView is null, nothing is cleared.
		if (activity.layoutView != null) {
			activity.layoutView.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
