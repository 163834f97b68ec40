package com.obdera.chinaacc.pad.faq.ui;

import android.view.animation.Animation;

/**
 * 滑出动画结束后关闭页面
 */
class OutAnimationListener implements Animation.AnimationListener {

	final BaseUiActivity activity;

	OutAnimationListener(BaseUiActivity activity) {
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
