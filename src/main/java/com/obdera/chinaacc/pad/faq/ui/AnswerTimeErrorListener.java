/*
 * Reports a failed answer-time request to the activity's submitResultHandler as message 8888. The
 * response listener sends the same code when the server returns a non-success code.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AnswerTimeErrorListener implements Response.ErrorListener {

	final FaqNewAskActivity activity;

	AnswerTimeErrorListener(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Message message = Message.obtain();
		message.what = 8888;
		activity.submitResultHandler.sendMessage(message);
	}
}
