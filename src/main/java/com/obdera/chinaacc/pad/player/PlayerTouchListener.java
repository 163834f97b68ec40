/*
 * Forwards every touch on the playback surface to the controller's handleTouch and returns its
 * result, so that method alone decides whether the event is consumed.
 */
package com.obdera.chinaacc.pad.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * 播放画面上的手势：滑动快进、声音、亮度，交给播放界面基类处理
 */
class PlayerTouchListener implements View.OnTouchListener {
	private final PlayController outer;

	PlayerTouchListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return outer.handleTouch(v, event);
	}
}
