/*
 * Loads the videos of the courseware whose id the request carries, for this device, the logged-in
 * user and the session's course. The device id is read once and kept in AppConfig.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.request.RequestParams;
import com.obdera.frame.util.PhoneUtil;

import java.util.List;

/**
 * 课程下的video
 */
public class VideoLoader implements DataLoader<Object> {

	@Override
	public Object load(Context context, RequestParams para, String json) {
		return loadVideos(context, para, json);
	}

	@Override
	public String getKey() {
		return QueryType.Query_Video.name();
	}

	public List<Object> loadVideos(Context context, RequestParams para, String json) {
		// The device id is cached in AppConfig on first use, so later calls skip PhoneUtil.
		if (TextUtils.isEmpty(AppConfig.deviceId)) {
			AppConfig.deviceId = PhoneUtil.getDeviceId(context);
		}
		// para must not be null; its id is passed as the courseware id.
		List<Object> videoList = VideoDao.getVideoListWithParts(
				para.getId(), AppConfig.deviceId, UserSession.getUserId(),
				UserSession.getCourseId());
		return videoList;

	}
}
