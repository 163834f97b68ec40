/*
 * Leaves edit mode on the draft list. It calls showAll(false), removes the check-state array from
 * both the adapter and the activity, and hides the edit actions.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

class DraftClearClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftClearClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAll(false);
		activity.adapter.setCheckStates(null);
		activity.checkedStates = null;
		activity.hideEditActions();
	}

}
