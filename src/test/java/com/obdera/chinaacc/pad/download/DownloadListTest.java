/*
 * Follows one lesson of a bought course from download to play. The list opens after the server's
 * download-URL call, and the lesson is saved under 6001/7001, encrypted for this device, with its
 * lecture paper.xml and timepoint.xml. A second tap on the downloaded row starts the player.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.pad.player.PlayController;
import com.obdera.classroom.cdelplayer.util.VideoDecryptor;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.util.KeyUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.obdera.chinaacc.pad.AppRunner;

import stubserver.AppServer;

/** Job 1: the download list of a bought course. */
@RunWith(AppRunner.class)
public class DownloadListTest {

	@Test
	public void lessonDownloadsEncryptedForThisDeviceWithItsLectureAndThenPlays() throws Exception {
		DownloadSteps.downloadOpenOnServer();
		final DownLoadListActivity list = DownloadSteps.openDownloadList(DownloadSteps.startAsStudent1());
		assertTrue(AppServer.get().calls.contains("/mobile/download/getDownloadUrl.shtm"));

		AppHost.click(list, "会计概念");
		final File dir = new File(DownloadPathUtil.getDownloadPath(), "6001/7001");
		// Waits until the stored download type is 0 and both side files exist, since they are
		// written after the tap returns.
		DownloadSteps.waitFor(list, () -> DownloadDao.getDownloadType("6001", "7001") == 0
				&& new File(dir, "paper.xml").exists() && new File(dir, "timepoint.xml").exists());

		// No file is kept under the lesson's title.
		assertFalse(new File(dir, "会计概念").exists());
		VideoDecryptor.decrypt(list, dir.getPath(), KeyUtil.getKey(list));
		assertTrue(new String(Files.readAllBytes(new File(dir, "videofile.mp4").toPath()), "UTF-8")
				.startsWith("placeholder media /media/6001/7001.mp4"));
		assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".gif")).length);
		// the lecture is kept for this device, as the player reads it
		String paper = CryptoUtil.decrypt(KeyUtil.getKey(list),
				new String(Files.readAllBytes(new File(dir, "paper.xml").toPath()), "UTF-8"));
		// paper.xml is encrypted with the same device key, and the decrypted lecture refers to
		// files inside this lesson folder by its path.
		assertTrue(paper.contains("第一节 会计概述") && paper.contains(dir.getPath() + "/"));

		AppHost.click(list, "会计概念");
		Intent play = AppHost.settle(list, 1000);
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		// Tapping a downloaded row plays it, with the courseware id 6001.
		assertEquals("6001", play.getStringExtra("cwareID"));
	}
}
