/*
 * Handles the submit button of the draft dialog by posting the question to BoardAdapter's handler
 * with what set to 12390, the code that separates it from the delete message 12391.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.DialogInterface;
import android.os.Message;

import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

class SubmitClickListener implements DialogInterface.OnClickListener {
	final FaqQuestion question;
	final BoardAdapter adapter;

	SubmitClickListener(BoardAdapter boardAdapter, FaqQuestion question) {
		this.adapter = boardAdapter;
		this.question = question;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 通过handler发送
		Message msg = Message.obtain();
		// The question itself travels in obj, and the adapter's handler must be non-null for
		// sendMessage to be reached.
		msg.obj = question;
		msg.what = 12390;
		adapter.handler.sendMessage(msg);
	}
}
