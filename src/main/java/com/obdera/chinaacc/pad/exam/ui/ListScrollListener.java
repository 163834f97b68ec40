/*
 * Scroll listener that reaches the activity through the ExamController it is given, and hides the
 * keyboard using the list's window token.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Closes the soft keyboard when the question list starts to scroll.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	final ExamController controller;

	ListScrollListener(ExamController controller) {
		this.controller = controller;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger drag triggers it; flinging and settling to idle leave the keyboard as it
		// is.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			InputMethodManager imm = (InputMethodManager) controller.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getSystemService can return null, so the call is guarded.
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
