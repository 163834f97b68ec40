/*
 * Retry for the majors error view: with a network it hides the error and refreshes; offline clicks
 * do nothing, with no toast.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

import com.obdera.frame.util.NetworkUtil;

class MajorRetryClickListener implements View.OnClickListener {
	final MajorFragment fragment;

	MajorRetryClickListener(MajorFragment frg) {
		fragment = frg;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			fragment.loadErrLayout.setErrVisible(false);
			fragment.refreshMajors();
		}
	}
}
