/*
 * Flips the player screen between video mode and audio/handout mode on each tap, choosing the
 * direction from the controller's current isVideoMode flag.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 在视频画面与讲义画面之间切换
 */
class PaperVideoClickListener implements OnClickListener {
	private final PlayController outer;

	PaperVideoClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (outer.isVideoMode) {
			outer.setAudioMode();
		} else {
			outer.setVideoMode();
		}
	}
}
