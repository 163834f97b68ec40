/*
 * Opens HistoryActivity through CourseStateFragment.openActivity when the history button is
 * clicked, so it gets the same transition as other screens opened there.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

import com.obdera.chinaacc.pad.course.ui.HistoryActivity;

class OpenHistoryListener implements View.OnClickListener
{
	final CourseStateFragment fragment;

	OpenHistoryListener(CourseStateFragment courseStateFragment)
	{
		this.fragment = courseStateFragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.openActivity(HistoryActivity.class);
	}
}
