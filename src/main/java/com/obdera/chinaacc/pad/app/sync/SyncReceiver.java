/*
 * Starts a new sync pass on a connectivity change, but only when the user is logged in, a network
 * is available and SyncService's allSyncDone is set.
 */
package com.obdera.chinaacc.pad.app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.util.NetworkUtil;

class SyncReceiver extends BroadcastReceiver {
	final SyncService syncService;

	SyncReceiver(SyncService syncService) {
		this.syncService = syncService;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// getAction is dereferenced directly, so this relies on the registered filter always
		// supplying an action.
		if ((action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
				&& (UserSession.isLogin())
				&& (NetworkUtil.isNetworkAvailable(context))
				&& (this.syncService.allSyncDone)) {
			this.syncService.startSyncThread();
		}
	}
}
