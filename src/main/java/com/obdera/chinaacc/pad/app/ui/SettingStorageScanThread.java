/*
 * Background storage scan for the settings screen. It replaces downloadPaths only when more than
 * one writable dir is found, lets the activity add its current path, then sends message 0 to the
 * activity's handler.
 */
package com.obdera.chinaacc.pad.app.ui;

import java.util.ArrayList;

class SettingStorageScanThread extends Thread {
	private final SettingActivity activity;

	SettingStorageScanThread(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList storageDirs = StorageDirFinder.findWritableDirs();
		if (storageDirs.size() > 1) {
			this.activity.downloadPaths = ((String[]) storageDirs.toArray(new String[0]));

		}
		this.activity.containsPathOrAdd();
		this.activity.handler.sendEmptyMessage(0);
	}
}
