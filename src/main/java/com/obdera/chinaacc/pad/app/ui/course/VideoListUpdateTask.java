/*
 * Callback for the resume-time refresh. It reads queryTask's result and replaces the fragment's
 * videos only when the result is non-empty, so a null or empty result leaves the current list in
 * place.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.frame.request.SimpleCallback;

import java.util.List;

class VideoListUpdateTask extends SimpleCallback
{
	final VideoListFragment fragment;

	VideoListUpdateTask(VideoListFragment videoListFragment)
	{
		this.fragment = videoListFragment;
	}

	@Override
	public void onSuccess()
	{
		List<VideoItem> rs = (List) fragment.queryTask.getResult();
		if ((rs != null) && (!rs.isEmpty()))
		{
			fragment.setVideos(rs);
		}
	}
}
