/*
 * Confirms logout from a dialog. It blanks the uid, subject id and sid in UserSession, marks the
 * session as logged out, stops DownloadService, and resets MajorActivity.userId. It then lets the
 * settings activity run its logout step and finishes it.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.download.down.DownloadService;

class LogoutClickListener implements DialogInterface.OnClickListener {
	private final SettingActivity activity;

	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		UserSession.setUid("");
		UserSession.setSubjectId("");
		UserSession.setSid("");
		UserSession.setLoggedIn(false);
		Intent intent = new Intent(activity.context, DownloadService.class);
		activity.context.stopService(intent);
		MajorActivity.userId = "uiddd";
		this.activity.onLogout();
		this.activity.context.finish();
	}
}
