/*
 * Shows the control bars on tap only while they are hidden; a tap while they are already shown
 * does nothing.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 显示控制栏
 */
class ShowToolClickListener implements OnClickListener {
	private final PlayController outer;

	ShowToolClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (!outer.controlsShown) {
			outer.toggleControls();
		}
	}
}
