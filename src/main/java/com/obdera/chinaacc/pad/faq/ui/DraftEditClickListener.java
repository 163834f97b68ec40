/*
 * Enters edit mode on the draft list unless it is already editing. It creates a fresh array of
 * zeros sized to the drafts, where 0 means unchecked, shares it with the adapter, and shows the
 * edit actions.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

class DraftEditClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftEditClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isEditing) {
			activity.checkedStates = new int[activity.drafts.size()];
			activity.showAll(true);
			activity.adapter.setCheckStates(activity.checkedStates);
			activity.showEditActions();
		}
	}
}
