/*
 * Shows an ad view with a fade-in lasting the platform's medium animation time, and hides it on
 * stop. Both calls do nothing when the view is null.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 启动页广告的展示：淡入显示广告视图，停止时隐藏
 */
public class AdPlayer {
	private final Context context;
	private final View adView;

	public AdPlayer(Context context, View adView) {
		this.context = context;
		this.adView = adView;
	}

	public void play() {
		if (adView == null) {
			return;
		}
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
		adView.setVisibility(View.VISIBLE);
		adView.startAnimation(fadeIn);
	}

	public void stop() {
		if (adView == null) {
			return;
		}
		// The fade-in is cleared before the view is hidden, so a fade still running is stopped
		// along with it.
		adView.clearAnimation();
		adView.setVisibility(View.GONE);
	}
}
