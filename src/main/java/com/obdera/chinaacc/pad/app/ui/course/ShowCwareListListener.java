/*
 * On click, asks the hosting activity's CourseSelectListener to show the courseware list by
 * passing the marker string. Nothing happens while no listener has been attached.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

class ShowCwareListListener implements View.OnClickListener
{
	final VideoListFragment fragment;

	ShowCwareListListener(VideoListFragment videoListFragment)
	{
		this.fragment = videoListFragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.listener != null)
		{
			fragment.listener.onCourseSelected("show cware list");
		}
	}
}
