/*
 * Applies the storage root chosen in the settings path dialog as the download directory. It builds
 * media and no-media paths from the root plus the "downloadpath" and "downloadnomediapath"
 * properties, and creates both. On KitKat or later, an unwritable or missing media path is
 * replaced by the app's Android/data/<package>/files/ folder on that root. Before KitKat, a
 * missing path leaves no choice and a failure toast is shown. A non-empty result is saved in
 * DownloadSettings and shown by the activity.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.VersionUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;

class SettingPathChoiceListener implements DialogInterface.OnClickListener {
	private final SettingActivity activity;

	SettingPathChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path;
		String nopath;
		path = this.activity.downloadPaths[which] + File.separator
				+ this.activity.properties.getProperty("downloadpath");
		nopath = this.activity.downloadPaths[which] + File.separator
				+ this.activity.properties.getProperty("downloadnomediapath");

		FileUtil.makeDirs(path);
		FileUtil.makeDirs(nopath);
		File file = new File(path);
		if (file.exists()) {
			// An existing path is kept when it is writable or when the device is older than
			// KitKat; only KitKat and later with an unwritable path move to the app folder.
			if (StorageDirFinder.isPathWritable(path + "/test")
					|| !VersionUtil.isKitKatOrLater())
				;
			else if (VersionUtil.isKitKatOrLater()) {
				path = this.activity.downloadPaths[which] + File.separator
						+ "Android/data/"
						+ this.activity.context.getPackageName() + "/files/";
				// Both the app's primary external folder and the same folder under the chosen root
				// are created, since the root may be a secondary card.
				this.activity.context.getExternalFilesDir(null).mkdirs();
				FileUtil.makeDirs(path);
				// A path that still does not exist is saved anyway, with a toast asking the user
				// to create it by hand.
				if (!(new File(path)).exists()) {

					ToastUtil.show(this.activity.context,
							"因Android 4.4限制须手动创建"
									+ path);
				}
			}
		} else {
			if (VersionUtil.isKitKatOrLater()) {
				path = this.activity.downloadPaths[which] + File.separator
						+ "Android/data/" + this.activity.context.getPackageName()
						+ "/files/";
				this.activity.context.getExternalFilesDir(null).mkdirs();
				FileUtil.makeDirs(path);
				if (!(new File(path)).exists()) {
					ToastUtil.show(this.activity.context,
							"因Android 4.4限制须手动创建"
									+ path);
				}
			} else {
				// Before KitKat a missing directory yields no path, so the failure toast below is
				// shown.
				path = null;
			}
		}
		if (StringUtil.isNotEmpty(path)) {
			DownloadSettings.setDownloadPath(path);
			this.activity.refreshDownloadPath();
		} else {
			ToastUtil.show(this.activity.context, "修改下载路径失败！");
		}

		dialog.dismiss();
	}
}
