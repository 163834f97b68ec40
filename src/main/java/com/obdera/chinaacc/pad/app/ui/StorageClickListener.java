/*
 * Starts download-path selection from the settings screen. A click fills downloadPaths from
 * StorageUtil if it is null and lets the activity add its current path. With one path it asks
 * whether to search for more cards; otherwise it shows the storage picker. A search shows
 * progressDialog and runs StorageScanThread, whose message reaches ScanResultHandler through
 * handler; that handler closes the dialog and reopens the picker.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.obdera.frame.util.StorageUtil;

class StorageClickListener implements View.OnClickListener {
	final SettingActivity activity;
	/**
	 * Created by showSearchProgress and closed by ScanResultHandler; it stays null until the first
	 * search.
	 */
	ProgressDialog progressDialog;
	Handler handler;

	StorageClickListener(SettingActivity activity) {
		this.activity = activity;
		this.handler = new ScanResultHandler(this);
	}

	@Override
	public void onClick(View v) {
		if (this.activity.downloadPaths == null)
			this.activity.downloadPaths = StorageUtil.getStoragePaths();

		// If storage paths still cannot be read, the click does nothing.
		if (this.activity.downloadPaths == null)
			return;
		this.activity.containsPathOrAdd();
		if (this.activity.downloadPaths.length == 1) {
			try {
				askContinueSearch();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		} else
			try {
				showStoragePicker();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
	}

	private void askContinueSearch() {
		new AlertDialog.Builder(this.activity.context)
				.setTitle("只识别了一张存储卡").setMessage("是否继续查找其他存储卡")
				.setNegativeButton("取消", new ScanCancelListener(this))
				.setPositiveButton("查找", new ScanConfirmListener(this)).show();
	}

	final void showSearchProgress() {
		this.progressDialog = new ProgressDialog(this.activity.context);
		this.progressDialog.setMessage("正在查找...");
		this.progressDialog.show();

		new StorageScanThread(this).start();
	}

	final void showStoragePicker() {
		// No item is preselected (-1). Picking one runs DownloadPathChoiceListener, which reads
		// the same index from downloadPaths.
		new AlertDialog.Builder(this.activity.context).setTitle("请选择默认下载路径")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(this.activity.downloadPaths, -1,
						new DownloadPathChoiceListener(this))
				.setNeutralButton("查找", new ScanAgainListener(this))
				.setNegativeButton("取消", null).show();
	}
}
