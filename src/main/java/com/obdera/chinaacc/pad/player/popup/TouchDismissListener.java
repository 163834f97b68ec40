/*
 * Touch interceptor for SpeedPopup that consumes touches reported as outside the popup window.
 */
package com.obdera.chinaacc.pad.player.popup;

import android.view.MotionEvent;
import android.view.View;

/** 拦截弹出层外的触摸事件 */
class TouchDismissListener implements View.OnTouchListener {
	final SpeedPopup popup;

	TouchDismissListener(SpeedPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true marks the event handled; ACTION_DOWN, ACTION_MOVE and ACTION_UP return
		// false and pass through.
		return event.getAction() == MotionEvent.ACTION_OUTSIDE;
	}
}
