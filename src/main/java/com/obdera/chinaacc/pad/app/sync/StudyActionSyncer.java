/*
 * Uploads the current user's locally saved study records as one POST and reports the outcome
 * through the handler with message 2. If there is nothing to send, message 2 goes out at once.
 * Otherwise the submit and error listeners send it once the request ends.
 */
package com.obdera.chinaacc.pad.app.sync;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.obdera.frame.net.PostStringRequest;
import com.obdera.chinaacc.pad.app.db.StudyActionDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.StringUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 上传本地保存的学习记录，提交完成后通知服务
 */
public class StudyActionSyncer {

	/**
	 * Message 2 on this handler marks study sync done for SyncService. It is read directly by both
	 * listeners.
	 */
	public Handler handler;
	private Context context;

	public StudyActionSyncer(Context paramContext, Handler handler) {
		this.handler = handler;
		this.context = paramContext;
	}

	public void uploadStudyActions(String... strings) {
		try {
			Properties properties = ConfigManager.getInstance().getProperties();
			// The record JSON is built from the uid and the app version.
			String studyActionJson = StudyActionDao.buildStudyJson(
					UserSession.getUid(),
					PhoneUtil.getAppVersion(this.context));
			DebugMode.debug("SYNC", "save cware kcjy time\n");
			if (StringUtil.isEmpty(studyActionJson)) {
				DebugMode.warn("SYNC",
						UserSession.getUid() + "的听课记录为空");
				// No request is made, so the done message is sent here.
				handler.sendEmptyMessage(2);
			} else {
				final String url = properties.getProperty("courseapi")
						+ properties.getProperty("COURSE_STUDY_ACTION_STATISTICS");
				DebugMode.debug("SYNC", "save cware kcjy time\n\tapi:" + url);
				PostStringRequest request = new PostStringRequest(
						url, new StudyActionSubmitListener(this),
						new StudyActionErrorListener(this));
				String time = DateUtil.format(new Date());
				// Hashed from uid, time and PERSONAL_KEY3.
				String pkey = HashUtil
						.hash(UserSession.getUid()
								+ time
								+ properties
										.getProperty("PERSONAL_KEY3"));
				try {
					// Parameters are written into the map returned by getParams, after the request
					// is constructed and before it is queued.
					Map<String, String> params = request.getParams();
					params.put("time", time);
					params.put("pkey", pkey);
					params.put("uid", UserSession.getUid());
					params.put("studyKcjyTime", studyActionJson);
					DebugMode.info("SYNC", request.getUrl() + "?"
							+ params.toString());
				} catch (AuthFailureError e) {
					e.printStackTrace();
				}
				// Queued under the "SYNC" tag.
				BaseApplication.getInstance().addToRequestQueue(request,
						"SYNC");
			}
		} catch (Exception e) {
			// If anything above throws before queuing, only the stack trace is printed and no
			// message 2 is sent.
			e.printStackTrace();
		}
	}
}
