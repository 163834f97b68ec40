/*
 * Treats any network error for the topic list as a timeout by calling handleLoadTimeout, the same
 * path used when the response is null.
 */
package com.obdera.chinaacc.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicListErrorListener implements Response.ErrorListener {
	final FaqTopicActivity activity;

	TopicListErrorListener(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.handleLoadTimeout();
	}

}
