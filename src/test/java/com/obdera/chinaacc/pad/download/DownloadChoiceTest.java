/*
 * Downloads lessons from the download list while the stub server allows downloads, toggling the
 * download type between sound and video. It then checks which file the server was asked for, that
 * a package is unpacked, and that its lesson decrypts only with this device's key. It also checks
 * that a lesson without a file stays not downloaded, with a notice. DownloadSteps supplies the
 * setup, waiting and row-status helpers.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;
import com.obdera.classroom.cdelplayer.util.VideoDecryptor;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.util.KeyUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** Which file a lesson downloads, and the round trip of its encryption. */
@RunWith(AppRunner.class)
public class DownloadChoiceTest {

	@Test
	public void defaultTypeChoosesTheSoundPackagesAreUnpackedAndLessonsWithoutFilesWait() throws Exception {
		DownloadSteps.downloadOpenOnServer();
		final DownLoadListActivity list = DownloadSteps.openDownloadList(DownloadSteps.startAsStudent1());
		AppHost.click(list, "download_type_text");
		// The first toggle moves from the default to audio, so lesson 7001 is fetched as .mp3.
		assertEquals("接下来将会下载音频", ShadowToast.getTextOfLatestToast());
		AppHost.click(list, "会计概念");
		DownloadSteps.waitFor(list, () -> "已下载".equals(DownloadSteps.statusOf(list, "会计概念")));
		assertTrue(AppServer.get().calls.contains("/media/6001/7001.mp3"));

		// A second toggle switches back before 会计要素 is fetched.
		AppHost.click(list, "download_type_text");
		AppHost.click(list, "会计要素");
		DownloadSteps.waitFor(list, () -> "已下载".equals(DownloadSteps.statusOf(list, "会计要素")));
		File dir = new File(DownloadPathUtil.getDownloadPath(), "6001/7002");
		assertFalse(new File(dir, "会计要素.zip").exists());
		// Decrypting in place with this device's key must succeed. The bytes left in videofile.mp4
		// are then kept to compare with a wrong-key run.
		assertTrue(VideoDecryptor.decrypt(list, dir.getPath(), KeyUtil.getKey(list)));
		byte[] lesson = Files.readAllBytes(new File(dir, "videofile.mp4").toPath());
		try {
			// With a foreign key the decrypt either throws BadPaddingException or leaves bytes
			// that differ.
			VideoDecryptor.decrypt(list, dir.getPath(), "another-device");
			// the padding may fit by chance (1 in 256): what comes out is still not the lesson
			assertFalse(Arrays.equals(lesson, Files.readAllBytes(new File(dir, "videofile.mp4").toPath())));
		} catch (BadPaddingException expected) {
		}

		AppHost.click(list, "货币资金");
		// A lesson whose file is still being made shows this toast, and its row stays not
		// downloaded.
		assertEquals("您要下载的文件正在制作中，暂不提供下载！", ShadowToast.getTextOfLatestToast());
		assertEquals("未下载", DownloadSteps.statusOf(list, "货币资金"));
	}
}
