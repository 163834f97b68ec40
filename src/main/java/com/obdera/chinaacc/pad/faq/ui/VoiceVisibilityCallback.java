/*
 * Shows the activity's record button only when the voice-status result is exactly "1". Any other
 * value, including null, or a failed request hides it with GONE, so it takes no layout space.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.faq.widget.DataCallback;

class VoiceVisibilityCallback implements DataCallback<String>{
	final FaqNewAskActivity activity;

	VoiceVisibilityCallback(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String data) {
		if ("1".equals(data)) {
			activity.recordButton.setVisibility(View.VISIBLE);
		} else {
			activity.recordButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure() {
		activity.recordButton.setVisibility(View.GONE);
	}
}
