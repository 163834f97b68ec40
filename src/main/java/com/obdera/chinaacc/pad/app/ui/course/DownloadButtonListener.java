/*
 * Forwards download-button clicks to VideoListFragment.startDownload, which makes every login,
 * purchase and status check.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;

class DownloadButtonListener implements View.OnClickListener
{
	final VideoListFragment fragment;

	DownloadButtonListener(VideoListFragment videoListFragment)
	{
		this.fragment = videoListFragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.startDownload();
	}
}
