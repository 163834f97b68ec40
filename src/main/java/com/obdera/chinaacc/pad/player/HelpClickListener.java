/*
 * Hides PlayController's help image on any click, using GONE so it no longer takes layout space.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击帮助图后关闭它
 */
class HelpClickListener implements OnClickListener {
	private final PlayController outer;

	HelpClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.helpImage.setVisibility(View.GONE);
	}
}
