/*
 * Starts a batch download of every checked lesson and records each local broadcast on the
 * download-update action as "cmd:lessonId". It then checks the order of the reports, that the list
 * returns to its idle state, and that Robolectric's shadow application saw DownloadService started
 * and later stopped.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;
import com.obdera.download.down.DownloadService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the download service runs the queue and reports by broadcast. */
@RunWith(AppRunner.class)
public class DownloadServiceTest {

	@Test
	public void batchStartRunsTheQueueUnderTheServiceAndReportsEachLesson() throws Exception {
		DownloadSteps.downloadOpenOnServer();
		final DownLoadListActivity list = DownloadSteps.openDownloadList(DownloadSteps.startAsStudent1());
		final List<String> reports = new ArrayList<String>();
		LocalBroadcastManager.getInstance(list).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Some reports may carry no lesson; they are recorded as the bare command, for
				// example "8" rather than "8:7001". A missing cmd extra shows as -9.
				Object index = intent.getSerializableExtra("downloadIndex");
				reports.add(intent.getIntExtra("cmd", -9) + (index == null ? "" : ":"
						+ ((com.obdera.download.down.DownloadIndex) index).getId()));
			}
		}, new IntentFilter("com.obdera.frame.downloadUpdate"));

		AppHost.click(list, "check_all");
		AppHost.click(list, "download_start_button");
		// Waits until both lessons 7001 and 7002 have reported command 8.
		DownloadSteps.waitFor(list, () -> reports.contains("8:7001") && reports.contains("8:7002"));
		// For lesson 7001, the command 5 report must come before its command 8 report.
		assertTrue(reports.indexOf("5:7001") < reports.indexOf("8:7001"));
		assertEquals("未下载", DownloadSteps.statusOf(list, "货币资金"));
		// Once the queue is done, the start button reads 开始 again.
		assertEquals("开始", ((android.widget.Button) AppHost.find(list, "download_start_button")).getText());

		List<String> started = new ArrayList<String>();
		// Each getNextStartedService call removes one intent from the shadow's record and returns
		// null when none are left, so this loop drains every service start.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		assertTrue(started.contains(DownloadService.class.getName()));
		// the queue ran empty, so the service was stopped
		assertEquals(DownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
