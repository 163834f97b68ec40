/*
 * Keeps a running service and an ongoing "downloading" notification while DownloadManager has
 * tasks. DownloadManager starts it on each download and stops it when its task map becomes empty.
 * Each start re-checks the current manager, and the service stops itself if nothing is queued.
 * However the service is destroyed, it clears all downloads through that same manager.
 */
package com.obdera.download.down;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 有下载任务时运行的服务，显示正在下载的通知；服务被停止时停止全部下载。
 */
public class DownloadService extends Service {

	private static final int NOTIFICATION_ID = 0x444c;

	private static final String CHANNEL_ID = "download";

	static void start(Context context) {
		context.startService(new Intent(context, DownloadService.class));
	}

	static void stop(Context context) {
		context.stopService(new Intent(context, DownloadService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadManager manager = DownloadManagerHolder.getInstance();
		// Covers a start that arrives after the last task has already finished, or before any
		// manager exists.
		if (manager == null || manager.isIdle()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		showNotification(manager.getNotifyActivity());
		// With START_NOT_STICKY the system does not recreate the service after the process is
		// killed; downloads must be started again through a manager.
		return START_NOT_STICKY;
	}

	private void showNotification(Class<?> activity) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels are required from API 26, so the channel is created before the builder that
		// names it.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载")
				.setOngoing(true);
		// Without an activity, tapping the notification does nothing.
		if (activity != null) {
			Intent intent = new Intent(this, activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// From API 31 a PendingIntent must state its mutability; this one is immutable.
			builder.setContentIntent(PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_IMMUTABLE));
		}
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	@Override
	public void onDestroy() {
		DownloadManager manager = DownloadManagerHolder.getInstance();
		if (manager != null) {
			// Stops every Task, so none keeps downloading after the service is gone; the
			// notification is removed next.
			manager.stopAll();
		}
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
