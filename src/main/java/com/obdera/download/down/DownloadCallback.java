/*
 * Lets the download manager pass progress, size and completion to its owner. It also asks, before
 * each transfer and before each chunk is written, whether downloading may continue.
 */
package com.obdera.download.down;

import java.io.File;

/**
 * 下载过程的回调，在下载线程中调用
 */
public interface DownloadCallback {

	/** 已下载的字节数 */
	void onProgress(DownloadIndex index, int downloadSize);

	/** 得知文件总大小 */
	void onSizeUpdate(DownloadIndex index, int fileSize);

	/**
	 * Called only after onFileDownloaded returned false without throwing.
	 */
	void onComplete(DownloadIndex index);

	/** 文件下载完成后的处理，返回true表示处理失败 */
	boolean onFileDownloaded(File file, DownloadIndex index);

	/** 当前是否允许下载，不允许时暂停全部下载 */
	boolean canDownload();
}
