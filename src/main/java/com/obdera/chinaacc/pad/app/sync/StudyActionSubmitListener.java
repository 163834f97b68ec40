/*
 * Handles the study-record upload reply. Local records are deleted only on code "1". Every parsed
 * reply and every parse failure send message 2, while a null reply sends none.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.db.StudyActionDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.log.DebugMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交学习记录时的返回函数
 * 
 */
class StudyActionSubmitListener implements Response.Listener<String> {
	final StudyActionSyncer syncer;

	StudyActionSubmitListener(StudyActionSyncer syncer) {
		this.syncer = syncer;
	}

	@Override
	public void onResponse(String response) {
		DebugMode.debug("SYNC", "save cware kcjy time\n");
		if (response != null) {
			try {
				JSONObject res = new JSONObject(response);
				String code = res.getString("code");
				if (code != null && code.equalsIgnoreCase("1")) {
					// Deletion happens only after the server confirms, so records from a failed
					// upload stay for the next sync.
					StudyActionDao.deleteByUser(UserSession.getUid());
					DebugMode.info(
							"SYNC",
							"code:" + code + " 删除用户的学习记录"
									+ UserSession.getUid());
					DebugMode.info("SYNC", "同步完成学习行为数据");
					if (this.syncer.handler != null) {
						this.syncer.handler.sendEmptyMessage(2);
					}
				} else {
					DebugMode.error("SYNC", "提交用户学习记录错误"
							+ res.getString("code"));
					// This branch does not check the handler for null.
					this.syncer.handler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (this.syncer.handler != null) {
					this.syncer.handler.sendEmptyMessage(2);
				}
			}
		}
	}
}
