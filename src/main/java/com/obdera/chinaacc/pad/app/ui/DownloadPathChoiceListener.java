/*
 * Applies the storage root picked in the StorageClickListener picker as the download directory. It
 * builds a media path and a no-media path from that root plus the "downloadpath" and
 * "downloadnomediapath" config properties, and creates both. If the media path exists but is not
 * writable, or does not exist, then on API 19 and later it falls back to the app's
 * Android/data/<package>/files/ folder on the same root. If the media path is missing below API
 * 19, no path is chosen and a failure toast is shown. Otherwise the path is saved in
 * DownloadSettings and the activity refreshes its display.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;
import android.os.Build;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.util.Properties;

class DownloadPathChoiceListener implements DialogInterface.OnClickListener {
	private final StorageClickListener owner;

	DownloadPathChoiceListener(StorageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Properties instance = ConfigManager.getInstance().getProperties();
		String path;
		String path2;
		path = owner.activity.downloadPaths[which] + File.separator
				+ instance.getProperty("downloadpath");
		path2 = owner.activity.downloadPaths[which] + File.separator
				+ instance.getProperty("downloadnomediapath");

		FileUtil.makeDirs(path);
		FileUtil.makeDirs(path2);
		File file = new File(path);
		if (file.exists()) {
			// Writability is probed through a test child under the path; a writable path is kept
			// unchanged.
			if (StorageDirFinder.isPathWritable(path + "/test")) {
			}

			else {
				// Below API 19 an existing but unwritable path is still kept; from 19 on, the path
				// moves into the app's own folder on that root.
				if (Build.VERSION.SDK_INT >= 19) {
					path = owner.activity.downloadPaths[which] + File.separator
							+ "Android/data/"
							+ owner.activity.context.getPackageName() + "/files/";
					owner.activity.getApplicationContext()
							.getExternalFilesDir(null).mkdirs();
					FileUtil.makeDirs(path);
					// If even the app folder could not be created, the path is still saved, and
					// the user is told to create it by hand.
					if (!(new File(path)).exists()) {

						ToastUtil.show(owner.activity.context,
								"因Android 4.4限制须手动创建"
										+ path);
					}
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= 19) {
				path = owner.activity.downloadPaths[which] + File.separator
						+ "Android/data/" + owner.activity.context.getPackageName()
						+ "/files/";
				owner.activity.getApplicationContext().getExternalFilesDir(null)
						.mkdirs();
				FileUtil.makeDirs(path);
				if (!(new File(path)).exists()) {
					ToastUtil.show(owner.activity.context,
							"因Android 4.4限制须手动创建"
									+ path);
				}
			} else {
				// A null path makes the check below show the failure toast and leaves the stored
				// download path unchanged.
				path = null;
			}
		}
		if (StringUtil.isNotEmpty(path)) {
			DownloadSettings.setDownloadPath(path);
			owner.activity.refreshDownloadPath();
		} else {
			ToastUtil.show(owner.activity.context, "修改下载路径失败！");
		}

		dialog.dismiss();
	}
}
