/*
 * Runs the first load for a courseware and also serves as the list adapter. A non-empty result is
 * shown at once, then fetched again through loadVideos when online and the cache key is expired,
 * checked with isExpired and argument 1. An empty result calls loadVideos when online; offline, it
 * clears the adapter and shows a connect-to-network toast. Each path that does not call loadVideos
 * hides the progress bar itself.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.content.Context;

import com.obdera.chinaacc.pad.app.adapter.VideoAdapter;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;

class VideoQueryTask extends VideoAdapter
{
	final VideoListFragment fragment;
	final CourseWare courseInfo;

	VideoQueryTask(VideoListFragment videoListFragment, Context context, RequestType type, CourseWare cw)
	{
		super(context, type);
		this.fragment = videoListFragment;
		this.courseInfo = cw;
	}

	@Override
	public void onSuccess()
	{
		super.onSuccess();
		List<VideoItem> rs = (List) getResult();
		if (rs != null && !rs.isEmpty())
		{
			fragment.setVideos(rs);
			if ((NetworkUtil.isNetworkAvailable(context)) && CacheUpdater.isExpired(1, ConfigManager.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE") + courseInfo.getCwareId() + UserSession.getUid() + UserSession.getSubjectId()))
			{
				fragment.loadVideos(courseInfo);
			}
			else
				fragment.hideProgress();
		}
		else
		{
			if (NetworkUtil.isNetworkAvailable(fragment.getActivity()))
			{
				fragment.loadVideos(courseInfo);
			}
			else
			{
				fragment.hideProgress();
				// A null adapter empties the list view, so no rows from an earlier courseware
				// remain.
				fragment.videoListView.setAdapter(null);
				ToastUtil.show(fragment.getActivity(), "请连接网络");
			}
		}
	}
}
