/*
 * Keeps the manager set by the most recent DownloadManager constructor so DownloadService can
 * reach it. getInstance returns null until a manager has been built.
 */
package com.obdera.download.down;

/**
 * 持有最近创建的下载管理器，供各界面共用
 */
public class DownloadManagerHolder {

	private static DownloadManager instance;

	static synchronized void setInstance(DownloadManager manager) {
		instance = manager;
	}

	public static synchronized DownloadManager getInstance() {
		return instance;
	}
}
