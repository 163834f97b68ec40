/*
 * Closes the TouchActivity it was built with whenever the attached view is clicked.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TouchActivity activity;

	CloseClickListener(TouchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
