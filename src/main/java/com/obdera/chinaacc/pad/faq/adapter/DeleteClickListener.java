/*
 * Handles the delete button of the draft dialog by posting the question to BoardAdapter's handler
 * with what set to 12391, which leaves the deletion to whatever handles that message.
 */
package com.obdera.chinaacc.pad.faq.adapter;

import android.content.DialogInterface;
import android.os.Message;

import com.obdera.chinaacc.pad.faq.model.FaqQuestion;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final FaqQuestion question;
	final BoardAdapter adapter;

	DeleteClickListener(BoardAdapter boardAdapter, FaqQuestion question) {
		this.adapter = boardAdapter;
		this.question = question;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 通过handler发送
		Message msg = Message.obtain();
		// Message.obtain takes a message from the pool, and the question travels in obj.
		msg.obj = question;
		msg.what = 12391;
		adapter.handler.sendMessage(msg);
	}
}
