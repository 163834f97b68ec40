/*
 * Plays a question's audio on tap by passing the state icon and the adapter's current question to
 * its QuestionContentRenderer.playAudio.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.view.View;
import android.widget.ImageView;

class VoiceClickListener implements View.OnClickListener {
	final ImageView icon;
	final QuestionDetailAdapter adapter;

	VoiceClickListener(QuestionDetailAdapter questionDetailAdapter, ImageView imageViewstate) {
		this.adapter = questionDetailAdapter;
		this.icon = imageViewstate;
	}

	@Override
	public void onClick(View v) {
		adapter.contentRenderer.playAudio(icon, adapter.question);
	}
}
