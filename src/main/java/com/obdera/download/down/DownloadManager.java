/*
 * Runs HTTP downloads for course videos on a thread pool shared by every manager. Files go into
 * each video's folder, and partial files are resumed with a Range request. download puts a Task
 * into the shared map and queues it. Stopping removes the map entry; the Task notices at its next
 * check and returns. finish removes a Task's own entry and stops DownloadService once the map is
 * empty. Each Task reports through its manager's callback and through local broadcasts on
 * ACTION_UPDATE, whose cmd is progress, complete, error or all-stopped.
 */
package com.obdera.download.down;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.chinaacc.pad.course.entity.VideoItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载管理器：按HTTP把文件下载到视频的下载目录，支持断点续传，
 * 同时进行的任务数有上限。进度通过回调和本地广播com.obdera.frame.downloadUpdate通知。
 */
public class DownloadManager {

	public static final String ACTION_UPDATE = "com.obdera.frame.downloadUpdate";

	public static final int CMD_ALL_STOPPED = 0;
	public static final int CMD_PROGRESS = 5;
	public static final int CMD_COMPLETE = 8;
	public static final int CMD_ERROR = -1;

	/**
	 * Error types sent in the errorType extra with CMD_ERROR. transfer returns them as well,
	 * alongside CMD_COMPLETE and 0.
	 */
	public static final int ERROR_PROCESS = 11;
	public static final int ERROR_TIMEOUT = 12;
	public static final int ERROR_FAILED = 13;
	public static final int ERROR_NO_URL = 14;
	public static final int ERROR_NO_SPACE = 15;

	/**
	 * Connect and read timeout in milliseconds. A read that stalls this long ends as
	 * ERROR_TIMEOUT.
	 */
	private static final int TIMEOUT = 30000;

	private final Context context;

	private final Class<?> notifyActivity;

	private final DownloadCallback callback;

	/** 各界面创建的管理器共用同一组下载线程和任务列表，回调属于发起下载的管理器 */
	private static ThreadPoolExecutor executor;

	/** 正在下载或等待下载的任务；停止的任务从中移除，其线程随后退出 */
	private static final Map<DownloadIndex, Task> downloadList = new LinkedHashMap<DownloadIndex, Task>();

	public DownloadManager(Context context, int maxTasks, Class<?> notifyActivity,
			DownloadCallback callback) {
		this.context = context.getApplicationContext();
		this.notifyActivity = notifyActivity;
		this.callback = callback;
		// Locking on the shared map means two managers built at the same time cannot both create a
		// pool.
		synchronized (downloadList) {
			if (executor == null) {
				// newFixedThreadPool throws when maxTasks is zero or less.
				executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(maxTasks);
			} else if (maxTasks > executor.getCorePoolSize()) {
				// When growing, the maximum is raised before the core size; when shrinking, the
				// core is lowered first. Either way the maximum never drops below the core size,
				// which setMaximumPoolSize requires.
				executor.setMaximumPoolSize(maxTasks);
				executor.setCorePoolSize(maxTasks);
			} else {
				executor.setCorePoolSize(maxTasks);
				executor.setMaximumPoolSize(maxTasks);
			}
		}
		// The newest manager becomes the one DownloadService uses for its notification and for
		// stopAll.
		DownloadManagerHolder.setInstance(this);
	}

	Class<?> getNotifyActivity() {
		return notifyActivity;
	}

	/** 正在下载或等待下载的任务标识 */
	public List<DownloadIndex> getDownloadList() {
		synchronized (downloadList) {
			// Returns a copy, so callers can iterate over it while tasks are added or removed.
			return new ArrayList<DownloadIndex>(downloadList.keySet());
		}
	}

	/** 开始或继续下载，已在下载的视频不重复加入 */
	public void download(VideoItem video) {
		DownloadIndex index = new DownloadIndex(video.getCwareId(), video.getVideoId());
		// Task is an inner class of this manager, so its reports go to this manager's callback
		// even if another manager is created later.
		Task task = new Task(index, video.getDownloadUrl(), video.getDownloadPath(),
				video.getFileName());
		synchronized (downloadList) {
			// A video that is already queued or downloading keeps its current Task and state; a
			// repeated call does nothing.
			if (downloadList.containsKey(index)) {
				return;
			}
			// The entry must be in the map before execute runs, or run would see isStopped and
			// quit at once.
			downloadList.put(index, task);
		}
		video.setDownloadState(2);
		DownloadService.start(context);
		executor.execute(task);
	}

	/** 停止下载，已下载的部分保留以便续传 */
	public void stopDownload(VideoItem video) {
		DownloadIndex index = new DownloadIndex(video.getCwareId(), video.getVideoId());
		synchronized (downloadList) {
			// The running Task sees its entry gone at the next chunk and returns 0. The partial
			// file stays, so a later download resumes from its length.
			downloadList.remove(index);
		}
		video.setDownloadState(4);
	}

	/** 停止下载并删除已下载的文件，视频回到未下载状态 */
	public void removeDownload(VideoItem video) {
		stopDownload(video);
		video.setDownloadState(0);
		String path = video.getDownloadPath();
		if (path != null && path.length() > 0) {
			// Removes the video's whole download folder, not only the file the Task wrote.
			deleteDir(new File(path));
		}
	}

	/** 停止全部下载 */
	public void stopAll() {
		synchronized (downloadList) {
			// Every Task, queued or running, finds itself stopped at its next check. Queued ones
			// exit as soon as a thread picks them up.
			downloadList.clear();
		}
	}

	boolean isIdle() {
		synchronized (downloadList) {
			return downloadList.isEmpty();
		}
	}

	private boolean isStopped(Task task) {
		synchronized (downloadList) {
			// Compares identity, not equality. If a video is stopped and downloaded again, the new
			// Task replaces the old one under the same index. The old Task then sees a different
			// object and stops, while the new one carries on.
			return downloadList.get(task.index) != task;
		}
	}

	private void finish(Task task) {
		synchronized (downloadList) {
			// Only removes the entry if it still belongs to this Task, so a stale Task that
			// finishes cannot drop the newer Task that replaced it.
			if (downloadList.get(task.index) == task) {
				downloadList.remove(task.index);
			}
		}
		// Checked after the lock is released. The service is stopped only when no Task is left.
		if (isIdle()) {
			DownloadService.stop(context);
		}
	}

	private static void deleteDir(File file) {
		// listFiles returns null for a plain file or a missing path. The recursion stops there,
		// and delete runs on the file itself.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteDir(child);
			}
		}
		file.delete();
	}

	private void send(Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	private void sendProgress(DownloadIndex index, int downloadSize, int size) {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra("cmd", CMD_PROGRESS);
		intent.putExtra("downloadIndex", index);
		intent.putExtra("downloadSize", downloadSize);
		intent.putExtra("size", size);
		// Multiplies in long: 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 =
		// 50, where int arithmetic would overflow. An unknown size of -1 gives 0.
		intent.putExtra("percent", size > 0 ? (int) (downloadSize * 100L / size) : 0);
		send(intent);
	}

	private void sendComplete(DownloadIndex index) {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra("cmd", CMD_COMPLETE);
		intent.putExtra("downloadIndex", index);
		send(intent);
	}

	private void sendError(DownloadIndex index, int errorType) {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra("cmd", CMD_ERROR);
		intent.putExtra("downloadIndex", index);
		intent.putExtra("errorType", Integer.valueOf(errorType));
		send(intent);
	}

	private void sendAllStopped() {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra("cmd", CMD_ALL_STOPPED);
		send(intent);
	}

	/** 一个文件的下载 */
	private class Task implements Runnable {

		private final DownloadIndex index;
		private final String url;
		private final String dir;
		private final String fileName;

		Task(DownloadIndex index, String url, String dir, String fileName) {
			this.index = index;
			this.url = url;
			this.dir = dir;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			// A Task waiting behind busy threads may have been stopped before it starts. In that
			// case it leaves without sending any broadcast.
			if (isStopped(this)) {
				finish(this);
				return;
			}
			if (isEmpty(url) || isEmpty(dir) || isEmpty(fileName)) {
				finish(this);
				sendError(index, ERROR_NO_URL);
				return;
			}
			// When the callback forbids downloading, every Task is stopped, not only this one, and
			// this Task sends CMD_ALL_STOPPED.
			if (!callback.canDownload()) {
				stopAll();
				finish(this);
				sendAllStopped();
				return;
			}
			File folder = new File(dir);
			folder.mkdirs();
			File file = new File(folder, fileName);
			int result = transfer(file);
			// For a stopped Task, transfer has already called finish, so nothing more is done or
			// sent here.
			if (result == 0) {
				// stopped by the user or by the download policy
				return;
			}
			if (result != CMD_COMPLETE) {
				finish(this);
				sendError(index, result);
				return;
			}
			boolean failed;
			try {
				// Both a true result from the callback and any exception it throws count as
				// failure and end as ERROR_PROCESS.
				failed = callback.onFileDownloaded(file, index);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			// finish runs before the result broadcast, so a listener that calls getDownloadList no
			// longer sees this index.
			finish(this);
			if (failed) {
				sendError(index, ERROR_PROCESS);
			} else {
				callback.onComplete(index);
				sendComplete(index);
			}
		}

		/** 返回CMD_COMPLETE表示完成，0表示被停止，其他为错误类型 */
		private int transfer(File file) {
			HttpURLConnection connection = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				// The bytes already on disk from an earlier run; a missing file starts from 0.
				long start = file.exists() ? file.length() : 0;
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				if (start > 0) {
					// Asks only for the remaining bytes, for example bytes=1000000- after
					// 1,000,000 bytes were written.
					connection.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = connection.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					// A 200 means the server sent the whole file, so the file is rewritten from
					// the start below.
					start = 0;
				} else if (code == 416) {
					// the file is already complete
					connection.disconnect();
					// A 416 means the requested start lies past the end of the file. This is taken
					// to mean the file is already complete, so its current length is reported as
					// both size and progress.
					callback.onSizeUpdate(index, (int) start);
					callback.onProgress(index, (int) start);
					return CMD_COMPLETE;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					// Any other status, such as 404 or 500, becomes ERROR_FAILED and leaves the
					// file as it was.
					return ERROR_FAILED;
				}
				// Content-Length covers only the requested part. With 1,000,000 bytes on disk and
				// a 206 of length 3,000,000, the total is 4,000,000, and 3,000,000 of it must fit
				// in free space.
				long total = start + connection.getContentLength();
				if (connection.getContentLength() < 0) {
					// Without a Content-Length the size is unknown. There is no space check and no
					// early onSizeUpdate, and progress broadcasts carry a size of -1 and 0
					// percent.
					total = -1;
				} else {
					if (file.getParentFile().getUsableSpace() < total - start) {
						return ERROR_NO_SPACE;
					}
					callback.onSizeUpdate(index, (int) total);
				}
				in = connection.getInputStream();
				out = new RandomAccessFile(file, "rw");
				// Cuts off anything past start; after a 200 this empties the file.
				out.setLength(start);
				out.seek(start);
				byte[] buffer = new byte[16384];
				long done = start;
				// Starting at 0 makes the first chunk report at once, because the current time is
				// far more than 500 ms past 0.
				long lastReport = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					// Checked before each write, so a stop or a policy change takes effect within
					// one 16 KB buffer.
					if (isStopped(this)) {
						finish(this);
						return 0;
					}
					if (!callback.canDownload()) {
						stopAll();
						finish(this);
						sendAllStopped();
						return 0;
					}
					out.write(buffer, 0, len);
					done += len;
					long now = System.currentTimeMillis();
					// Reports at most about twice a second, which limits callback calls and
					// broadcasts.
					if (now - lastReport > 500) {
						lastReport = now;
						callback.onProgress(index, (int) done);
						sendProgress(index, (int) done, (int) total);
					}
				}
				// The stream ended before the announced size was reached. The partial file stays
				// on disk for a later resume.
				if (total > 0 && done < total) {
					return ERROR_FAILED;
				}
				// The final size is the number of bytes actually written, which also covers an
				// unknown Content-Length.
				callback.onSizeUpdate(index, (int) done);
				callback.onProgress(index, (int) done);
				sendProgress(index, (int) done, (int) done);
				return CMD_COMPLETE;
			} catch (SocketTimeoutException e) {
				// Caught before IOException because it is a subclass of it. The partial file is
				// kept.
				return ERROR_TIMEOUT;
			} catch (IOException e) {
				e.printStackTrace();
				// An I/O error with no usable space left is reported as ERROR_NO_SPACE rather than
				// as a general failure.
				if (file.getParentFile() != null && file.getParentFile().getUsableSpace() == 0) {
					return ERROR_NO_SPACE;
				}
				return ERROR_FAILED;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	private static boolean isEmpty(String s) {
		// Strings of spaces only also count as empty.
		return s == null || s.trim().length() == 0;
	}
}
