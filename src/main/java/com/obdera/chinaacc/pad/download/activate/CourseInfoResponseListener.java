/*
 * Handles the course info reply: marks the related cache entry as updated, flags the cware's
 * existing video rows as deleted, and saves the new video list on a separate thread through
 * VideoSaveTask.
 */
package com.obdera.chinaacc.pad.download.activate;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.download.VideoSaveTask;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.util.StringUtil;

import java.util.HashMap;

/** 请求课程信息，响应监听。保存视频记录 */
class CourseInfoResponseListener implements Response.Listener<HashMap> {

	final ActivationActivity activity;

	CourseInfoResponseListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HashMap json) {
		// A reply without a videos entry changes nothing.
		if (json.get("videos") == null) {
			return;
		}
		if (StringUtil.isNotEmpty(activity.currentCware.getCwareId())) {
			// The cache key is the COURSE_MYVIDEO_INTERFACE property, then the user id, then
			// currentCwareId.
			CacheUpdater.markUpdated(ConfigManager.getInstance().getProperties()
					.getProperty("COURSE_MYVIDEO_INTERFACE")
					+ UserSession.getUserId() + activity.currentCwareId);
			VideoDao.markVideoDeleted(activity.currentCware.getCwareId());
			new Thread(new VideoSaveTask(activity.context, activity.handler, json, activity.currentCware
					.getCwareId())).start();
		}
	}
}
