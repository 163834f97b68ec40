/*
 * Handles the server load started by loadVideos. Both outcomes hide the progress bar. On success
 * it marks the cache entry updated when videos came back, hands the list to the fragment even if
 * null or empty, and notifies the activity with true.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.frame.request.RequestCallback;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.config.ConfigManager;

import java.util.List;

class VideoQueryCallback implements RequestCallback
{
	final VideoListFragment fragment;
	final CourseWare courseInfo;

	VideoQueryCallback(VideoListFragment videoListFragment, CourseWare cw)
	{
		this.fragment = videoListFragment;
		this.courseInfo = cw;
	}

	@Override
	public void onSuccess()
	{
		this.fragment.hideProgress();

		List<VideoItem> rs = (List) fragment.queryTask.getResult();
		if ((rs != null) && (!rs.isEmpty()))
		{
			// Key is the COURSE_MYVIDEO_INTERFACE property plus cware id, uid and subject id, the
			// same key VideoQueryTask checks with isExpired.
			CacheUpdater.markUpdated(ConfigManager.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE") + courseInfo.getCwareId() + UserSession.getUid() + UserSession.getSubjectId());
		}
		this.fragment.setVideos(rs);
		try
		{
			// Any exception from the listener, including a null listener, is ignored so the list
			// update above still stands.
			this.fragment.listener.onCourseSelected(Boolean.valueOf(true));
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void onError(Throwable tr)
	{
		this.fragment.hideProgress();
	}

}
