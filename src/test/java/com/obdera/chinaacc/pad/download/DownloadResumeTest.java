/*
 * Walks one lesson through a change of network. On a mobile connection a tap on 会计概念 leaves its
 * row at 已暂停 and its stored download type at -1. After switching to Wi-Fi, a second tap runs it to
 * 已下载 and type 0.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The download states: stopped off Wi-Fi, resumed by a tap. */
@RunWith(AppRunner.class)
public class DownloadResumeTest {

	@Test
	public void mobileNetworkStopsDownloadsAndATapOnWifiResumes() throws Exception {
		// Downloading must be open on the server first; otherwise the tap raises the
		// early-download dialog that OpenDownloadTest exercises.
		DownloadSteps.downloadOpenOnServer();
		final DownLoadListActivity list = DownloadSteps.openDownloadList(DownloadSteps.startAsStudent1());
		// Set before the tap so the network type is already mobile when the download is requested.
		DownloadSteps.network(ConnectivityManager.TYPE_MOBILE);
		AppHost.click(list, "会计概念");
		DownloadSteps.waitFor(list, () -> "已暂停".equals(DownloadSteps.statusOf(list, "会计概念")));
		assertEquals(-1, DownloadDao.getDownloadType("6001", "7001"));

		DownloadSteps.network(ConnectivityManager.TYPE_WIFI);
		AppHost.click(list, "会计概念");
		DownloadSteps.waitFor(list, () -> "已下载".equals(DownloadSteps.statusOf(list, "会计概念")));
		assertEquals(0, DownloadDao.getDownloadType("6001", "7001"));
	}
}
