/*
 * When playback completes, it stops the play animation and clears the activity's playing flag if
 * it was set.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

	final FaqNewAskActivity activity;

	VoiceCompletionListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.stopPlayAnimation();
		if (activity.playing) {
			activity.playing = false;
		}
	}
}
