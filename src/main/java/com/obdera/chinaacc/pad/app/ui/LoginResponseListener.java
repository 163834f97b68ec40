/*
 * Handles the auto-login response for SplashActivity. A code of "0" stores the account, uid and
 * sid in UserSession, marks the user as logged in and starts the analysis thread. If the activity
 * then supplies a saved subject with both a subject id and a board id, the class sequence and
 * subject go into the session and the main page opens. Every other outcome opens the major page,
 * and a null or non-zero response clears the login info first.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.ContentValues;
import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.sync.SyncService;
import com.obdera.frame.analysis.AnalysisThread;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;

/**
 * 登录请求回调
 */
class LoginResponseListener implements Response.Listener<ContentValues> {
	private final SplashActivity activity;

	LoginResponseListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ContentValues values) {
		if (values != null) {
			// Comparing against the literal means a missing code counts as a failure instead of
			// throwing.
			if ("0".equals((String) values.get("code"))) {
				UserSession.setAccount(activity.account.getName());
				UserSession.setUid((String) values.get("uid"));
				UserSession.setSid((String) values.get("sid"));
				UserSession.setLoggedIn(true);
				final ContentValues values2 = activity
						.buildSubjectValues();
				AnalysisThread videoAnalysis = ModelApplication.getInstance().getAnalysisThread();
				// Analysis runs every 120000 ms, which is two minutes, and uses the uid just
				// stored, so the session must be set before this point.
				videoAnalysis.setInterval(120000L);
				videoAnalysis.setConfig(AppSettings.getInstance().getAnalysisConfig());
				videoAnalysis.setUid(UserSession.getUid());
				videoAnalysis.start();
				if (values2 != null) {
					final String subjectId = values2
							.getAsString("subjectid");
					final String boardId = values2
							.getAsString("boardid");
					final String subjectName = values2
							.getAsString("subjectname");
					if (StringUtil.isNotEmpty(subjectId) && StringUtil.isNotEmpty(boardId)) {
						// The class sequence is looked up per subject and per user, so it relies
						// on the uid set above.
						UserSession.setClassSequence(ClassSequenceStorage.lookup(
								subjectId, UserSession.getUid()));
						UserSession.setSubjectId(subjectId);
						UserSession.setBoardId(boardId);
						UserSession.setSubjectName(subjectName);
						activity.openMainGroupPage();
						// 自动备份
						if (UserSession.isAutoSync()
								&& NetworkUtil.isNetworkAvailable(activity.context)) {
							Intent syncService = new Intent(
									activity.context, SyncService.class);
							activity.context.startService(syncService);
						}
					} else {
						activity.openMajorPage();
					}
				} else {

					activity.openMajorPage();
				}
			} else {
				activity.clearLoginInfo();
				activity.openMajorPage();
			}
		} else {

			activity.clearLoginInfo();
			activity.openMajorPage();
		}
	}
}
