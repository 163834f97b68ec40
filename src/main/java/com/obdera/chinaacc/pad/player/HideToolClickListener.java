/*
 * Hides the control bar by toggling it only while controlsShown is true, so a click here never
 * shows it.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 隐藏控制栏
 */
class HideToolClickListener implements OnClickListener {
	private final PlayController outer;

	HideToolClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (outer.controlsShown) {
			outer.toggleControls();
		}
	}
}
