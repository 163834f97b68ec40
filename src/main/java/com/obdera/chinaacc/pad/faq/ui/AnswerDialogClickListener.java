/*
 * Handles the two buttons of a confirmation dialog about a recorded voice answer. The confirming
 * button closes the dialog, deletes the recording for the given question and resets the voice
 * controls; the other button only closes the dialog.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.view.CustomAlertDialog;

class AnswerDialogClickListener implements View.OnClickListener {

	final FaqNewAskActivity activity;
	final CustomAlertDialog dialog;
	final FaqQuestion question;

	AnswerDialogClickListener(FaqNewAskActivity activity,
			CustomAlertDialog dialog, FaqQuestion question) {
		this.activity = activity;
		this.dialog = dialog;
		this.question = question;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.is) {
			dialog.cancel();
			activity.deleteRecordFile(question);
			// Clearing recordFinished together with the default icon, the emptied text and the
			// hidden delete button puts the voice controls back into their unrecorded state.
			activity.recordFinished = false;
			activity.voiceButtonIcon.setImageResource(R.drawable.faq_press_recode_selector);
			activity.voiceButtonText.setText("");
			activity.voiceDeleteButton.setVisibility(View.GONE);
		} else if (v.getId() == R.id.no) {
			dialog.cancel();
		}
	}
}
