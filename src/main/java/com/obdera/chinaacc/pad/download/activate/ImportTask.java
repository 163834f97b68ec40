package com.obdera.chinaacc.pad.download.activate;

import android.os.Environment;

import com.obdera.classroom.cwarepackage.activation.ActivationChecker;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.StringUtil;

import java.io.File;

/** 导入任务，解压zip包到离线目录，完成后进行相应的保存 */
class ImportTask implements Runnable {

	final ActivationActivity activity;

	ImportTask(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String path = activity.properties.getProperty("downloadpath");
		String storagePath = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ path;

		String targetPath = DownloadSettings.resolve(storagePath) + File.separator
				+ activity.currentCware.getCwareId();

		// Extraction goes to targetPath/<file name of the url>, and the saved records use the same
		// path.
		String downloadPath = targetPath + File.separator
				+ StringUtil.getFileName(activity.currentCware.getUrl());
		activity.prepareDownloadDir(downloadPath);

		// This runs on a worker thread. Every result posts message 10, so the list refresh and the
		// next file happen on the handler's thread.
		switch (ActivationChecker.checkCware(activity.context, activity.currentCware, targetPath,
				activity.currentFilePath, PhoneUtil.getDeviceId(activity.context))) {
		// Only result 1 saves records and counts as imported.
		case 1:
			activity.saveCwareRecords(downloadPath);
			activity.importedCount += 1;
			activity.currentItem.setStatus(1);
			activity.handler.sendEmptyMessage(10);
			break;
		case 11:
			activity.currentItem.setStatus(11);
			activity.handler.sendEmptyMessage(10);
			break;
		case 12:
			activity.currentItem.setStatus(12);
			activity.handler.sendEmptyMessage(10);
			break;
		case 13:
			activity.currentItem.setStatus(13);
			activity.handler.sendEmptyMessage(10);
			break;
		case 14:
			activity.currentItem.setStatus(14);
			activity.handler.sendEmptyMessage(10);
			break;
		default:
			activity.currentItem.setStatus(2);
			activity.handler.sendEmptyMessage(10);
			break;
		}
	}

}
