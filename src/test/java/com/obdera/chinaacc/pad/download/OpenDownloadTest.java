/*
 * Without downloading opened on the server, tapping a lesson shows a dialog with three days left.
 * Its 申请提前开通 button opens OpenDownloadActivity. There, OK sends nothing until the box is ticked;
 * once ticked, the request opens downloading, the screen closes with a toast, the stored open flag
 * becomes 1, and the same tap then downloads the lesson.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.pad.download.ui.OpenDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** Job 3: a course bought less than seven days ago asks for early download. */
@RunWith(AppRunner.class)
public class OpenDownloadTest {

	@Test
	public void earlyDownloadRequestOpensTheCourseForDownloading() throws Exception {
		DownLoadListActivity list = DownloadSteps.openDownloadList(DownloadSteps.startAsStudent1());
		AppHost.click(list, "会计概念");
		assertEquals("您的下载文件正在准备中，还有3日即可下载",
				shadowOf((AlertDialog) AppHost.showingDialog()).getMessage().toString());
		AppHost.click(list, "申请提前开通");
		Activity open = AppHost.start(AppHost.settle(list, 1000));
		assertTrue(open instanceof OpenDownloadActivity);

		// Clears the recorded requests so that only those caused by the OK button are counted.
		AppServer.get().calls.clear();
		AppHost.click(open, "okButton");
		AppHost.settle(open, 1000);
		assertFalse("no request without the tick", AppServer.get().calls.contains("/mobile/download/getOpenDownloadUrl.shtm"));

		// imageView is the tick box the request needs.
		AppHost.click(open, "imageView");
		AppHost.click(open, "okButton");
		DownloadSteps.waitFor(open, open::isFinishing);
		assertEquals("已开通下载", ShadowToast.getTextOfLatestToast());
		// Subject 101 for user 10001 is now marked open in the local store.
		assertEquals(1, DownloadDao.getDownloadOpen("101", "10001"));

		AppHost.click(list, "会计概念");
		// The same tap that earlier gave the dialog now runs the download to type 0.
		DownloadSteps.waitFor(list, () -> DownloadDao.getDownloadType("6001", "7001") == 0);
	}
}
