/*
 * Runs one sync pass on a background thread. It stops the service when logged out or offline.
 * Otherwise it requests a free count if the session has none, then starts the course-history,
 * study-action and exam-record syncs in that order.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.NetworkUtil;

class SyncRunnable implements Runnable {
	final SyncService syncService;

	SyncRunnable(SyncService syncService) {
		this.syncService = syncService;
	}

	public void run() {
		try {
			if (!UserSession.isLogin()
					|| !NetworkUtil.isNetworkAvailable(this.syncService.serviceContext)) {
				// Returns after stopSelf, so no sync starts.
				this.syncService.stopSelf();
				return;
			}
			if (!UserSession.hasFreeCount()) {
				this.syncService.usageLogger.requestFreeCount(UserSession.getUid(),
						"SyncService");
			}
			// Each call only starts its work, so these finish independently of one another.
			this.syncService.syncCourseHistory();
			this.syncService.syncStudyActions();
			this.syncService.syncExamRecords();
			DebugMode.debug("SYNC", "sync thread start  ");
		} catch (Exception e) {
			// An exception here ends this pass, leaving any later syncs in the sequence unstarted.
			e.printStackTrace();
		}
	}
}
