/*
 * Runs data sync as a started service. Each start command launches a sync thread until all tracked
 * syncs are done. The thread starts course-history, study-action and exam-record syncs. History
 * and study report back through SyncHandler with messages 1 and 2, and the service stops itself
 * once both have arrived. A connectivity receiver, registered in onCreate and removed in
 * onDestroy, can start another pass.
 */
package com.obdera.chinaacc.pad.app.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.PhoneUtil;

/**
 * 数据同步服务，包括学习历史、答题记录的同步
 * 
 */
public class SyncService extends Service {
	private StudyActionSyncer studyActionSyncer;
	private ExamRecordSyncer examRecordSyncer;
	/**
	 * Created lazily and given the handler, so it can report back.
	 */
	private NextBeginTimeSync courseHistorySyncer;
	/**
	 * Created in onCreate, so messages are handled on the thread that called onCreate.
	 */
	private SyncHandler handler;
	private BroadcastReceiver connectivityReceiver;
	Context serviceContext;
	com.obdera.chinaacc.pad.faq.api.FaqApi usageLogger;
	/**
	 * Set by message 1, history sync.
	 */
	private boolean historySyncDone = false;
	/**
	 * Set by message 2, study sync.
	 */
	private boolean studySyncDone = false;
	/**
	 * Set only when both flags are true. SyncReceiver and onStartCommand read it to decide whether
	 * to start a pass.
	 */
	boolean allSyncDone = false;

	/**
	 * The receiver is built here but registered only in onCreate.
	 */
	public SyncService() {
		super();
		this.connectivityReceiver = new SyncReceiver(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.serviceContext = this;
		handler = new SyncHandler();
		registerConnectivityReceiver();
		usageLogger = new com.obdera.chinaacc.pad.faq.api.FaqApi();
		DebugMode.debug("SYNC", "sync start");
	}

	// 各同步任务完成后发送消息，全部完成后关闭服务
	private class SyncHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				historySyncDone = true;
				// Exam record sync sends no message, so it does not delay the stop.
				stopIfAllDone();
				break;
			case 2:
				studySyncDone = true;
				stopIfAllDone();
			}
		}
	}

	/**
	 * Each call starts a new thread, so overlapping start commands can run passes at the same
	 * time.
	 */
	final void startSyncThread() {
		new Thread(new SyncRunnable(this)).start();
	}

	private void stopIfAllDone() {
		// Requires both messages, in either order, and the flags are never reset.
		if (studySyncDone && historySyncDone) {
			allSyncDone = true;
			this.stopSelf();
			DebugMode.debug("SYNC", "同步完成数据且关闭服务");
		}
	}

	/**
	 * Any exception is swallowed here, which leaves historySyncDone false.
	 */
	final void syncCourseHistory() {
		try {
			if (courseHistorySyncer == null) {
				courseHistorySyncer = new NextBeginTimeSync(serviceContext,
						handler);
			}
			// The sync receives the app version from the application context.
			courseHistorySyncer.syncBeginTimes(PhoneUtil.getAppVersion(this
					.getApplicationContext()));
			DebugMode.debug("SYNC", "开始同步听课历史数据");
		} catch (Exception e) {

		}
	}

	/**
	 * The syncer is reused across passes once created.
	 */
	final void syncExamRecords() {
		if (examRecordSyncer == null) {
			examRecordSyncer = new ExamRecordSyncer(serviceContext);
		}
		DebugMode.debug("SYNC", "开始同步做题数据");
		examRecordSyncer.uploadPaperScores();
	}

	/**
	 * The service's handler is passed in, so this syncer's listeners can send message 2.
	 */
	final void syncStudyActions() {
		if (studyActionSyncer == null) {
			studyActionSyncer = new StudyActionSyncer(serviceContext, handler);
		}
		DebugMode.debug("SYNC", "开始同步学习行为数据");
		studyActionSyncer.uploadStudyActions();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered.
		this.unregisterReceiver(connectivityReceiver);
		this.connectivityReceiver = null;
		super.onDestroy();
	}

	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(connectivityReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Let it continue running until it is stopped.
		DebugMode.debug("SYNC", "on start command,is_done=" + allSyncDone);
		// After allSyncDone is set, further start commands do not start a pass.
		if (!allSyncDone) {
			this.startSyncThread();
		}
		// The return value comes from the default Service implementation.
		return super.onStartCommand(intent, flags, startId);
	}

}
