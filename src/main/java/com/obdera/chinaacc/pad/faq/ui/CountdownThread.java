/*
 * Background timer for a voice recording. While the shared static recordState stays
 * STATE_RECORDING, it sleeps one second, increments recordSeconds, samples the recorder amplitude
 * into volume and posts message 200 to playHandler. Once the limit is reached, it posts message
 * 100 instead.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Message;

class CountdownThread extends Thread {

	final FaqNewAskActivity activity;

	CountdownThread(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Counts recorded seconds and polls the volume once a second while recording
		FaqNewAskActivity.recordSeconds = 0;
		while (FaqNewAskActivity.recordState == FaqNewAskActivity.STATE_RECORDING) {
			Message msg = new Message();
			// A maxRecordSeconds of 0 disables the limit. For example, with a limit of 60, this
			// branch is taken after the 60th increment.
			if (FaqNewAskActivity.recordSeconds >= FaqNewAskActivity.maxRecordSeconds && FaqNewAskActivity.maxRecordSeconds != 0) {
				msg.what = 100;
				activity.playHandler.sendMessage(msg);
			} else {
				try {
					Thread.sleep(1000);
					FaqNewAskActivity.recordSeconds++;
					// The state is checked again after the sleep because recording may have
					// stopped meanwhile; in that case the amplitude is not read.
					if (FaqNewAskActivity.recordState == FaqNewAskActivity.STATE_RECORDING) {
						FaqNewAskActivity.volume = activity.recorder.getAmplitude();
					}
					msg.what = 200;
					activity.playHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
