/*
 * Parses the play-info reply. When code is 1, it copies downLoad and distanceDay into the
 * controller; optInt yields 0 for a missing key. The permission is saved per subject and user only
 * when it equals 1.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;

import org.json.JSONObject;

class PlayInfoResponseListener implements Response.Listener<String> {
	private final PlayController outer;

	PlayInfoResponseListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			if (object.optInt("code") == 1) {
				outer.downloadState = object.optInt("downLoad");
				outer.remainingDays = object.optInt("distanceDay");
				// distanceDay// 剩余天数
				// downLoad// 是否可以下载
				if (outer.downloadState == 1) {
					DownloadDao.setDownloadOpen(outer.subjectId, UserSession.getUid(), outer.downloadState);
				}
			}

		} catch (Exception e) {
			// Malformed JSON is only printed, and the controller keeps its earlier values.
			e.printStackTrace();
		}
	}

}
