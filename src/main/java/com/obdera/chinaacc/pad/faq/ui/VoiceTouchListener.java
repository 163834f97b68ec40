/*
 * Stops the recording when the finger lifts. Returning false leaves the event unconsumed, so the
 * view's own touch and click handling still runs.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class VoiceTouchListener implements View.OnTouchListener {
	final FaqNewAskActivity activity;

	VoiceTouchListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.stopRecording();
			break;
		default:
			break;
		}
		return false;
	}
}
