/*
 * Finds writable storage dirs off the UI thread. Only when more than one is found does it replace
 * the activity's downloadPaths; after the current path is added, it signals the owner's handler
 * with message 0.
 */
package com.obdera.chinaacc.pad.app.ui;

import java.util.ArrayList;

class StorageScanThread extends Thread {
	private final StorageClickListener owner;

	StorageScanThread(StorageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ArrayList storageDirs = StorageDirFinder.findWritableDirs();
		if (storageDirs.size() > 1) {
			this.owner.activity.downloadPaths = ((String[]) storageDirs.toArray(new String[0]));

		}
		this.owner.activity.containsPathOrAdd();
		this.owner.handler.sendEmptyMessage(0);
	}
}
