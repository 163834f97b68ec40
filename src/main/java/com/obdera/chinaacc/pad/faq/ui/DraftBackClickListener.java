/*
 * Closes the draft screen when its back view is clicked, with no other cleanup.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

class DraftBackClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftBackClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
