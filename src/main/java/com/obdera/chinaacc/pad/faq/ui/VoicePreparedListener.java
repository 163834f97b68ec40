/*
 * Once the media player reports that it is prepared, this starts the play animation and then
 * playback on the activity's mediaPlayer.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.media.MediaPlayer;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

	final FaqNewAskActivity activity;

	VoicePreparedListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.startPlayAnimation();
		activity.mediaPlayer.start();
	}

}
