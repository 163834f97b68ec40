/*
 * Turns an ImageButton into a start/stop toggle. Each click calls the listener's stop() when the
 * playing flag is set, and start() otherwise. Clicks never flip the flag, so the owner must call
 * setPlaying after starting or stopping. A listener must be set before the first click, or the
 * click throws.
 */
package com.obdera.chinaacc.pad.faq.api;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

public class RecordToggleButton implements OnClickListener {
	ImageButton button;

	boolean playing;
	ToggleListener listener;

	public RecordToggleButton(ImageButton button) {
		this.button = button;
		this.button.setOnClickListener(this);
	}

	public interface ToggleListener {
		void start();

		void stop();
	}

	@Override
	public void onClick(View v) {
		if (listener == null)
			throw new RuntimeException("CameraWidget未添加的adapter!");
		if (playing) {
			listener.stop();
		} else {
			listener.start();
		}

	}

	/**
	 * Must be kept in step with the real state, because onClick chooses start or stop from this
	 * flag alone.
	 */
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setListener(ToggleListener listener) {
		if (listener == null)
			throw new RuntimeException("CameraWidget:添加的adapter为null!");
		this.listener = listener;
	}

	public void setBackgroundResId(int id) {
		button.setBackgroundResource(id);
	}

	public void setBackgroundDrawable(Drawable drawable) {
		button.setBackgroundDrawable(drawable);

	}
}
