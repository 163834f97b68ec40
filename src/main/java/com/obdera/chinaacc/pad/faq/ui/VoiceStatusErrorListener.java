/*
 * Sends a failed voice-status request to resultCallback.onFailure, the same call
 * VoiceStatusResponseListener makes for a rejected or empty result.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VoiceStatusErrorListener implements Response.ErrorListener {
	final FaqNewAskActivity activity;

	VoiceStatusErrorListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.resultCallback.onFailure();
	}
}
