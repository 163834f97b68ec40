/*
 * Downloads one lesson, selects the downloaded lessons and deletes them. It then checks that the
 * row returns to not downloaded, that folder 6001/7001 is gone and that its stored download path
 * is empty.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Deleting downloads from the list. */
@RunWith(AppRunner.class)
public class DownloadDeleteTest {

	@Test
	public void deletingADownloadRemovesItsFilesAndRecord() throws Exception {
		DownloadSteps.downloadOpenOnServer();
		final DownLoadListActivity list = DownloadSteps.openDownloadList(DownloadSteps.startAsStudent1());
		AppHost.click(list, "会计概念");
		DownloadSteps.waitFor(list, () -> "已下载".equals(DownloadSteps.statusOf(list, "会计概念")));

		AppHost.click(list, "check_downloaded");
		// The delete button counts the selected lessons: one downloaded lesson gives 1.
		assertEquals("删除 ( 1 )", ((android.widget.Button) AppHost.find(list, "download_delete_button")).getText());
		AppHost.click(list, "download_delete_button");
		DownloadSteps.waitFor(list, () -> "未下载".equals(DownloadSteps.statusOf(list, "会计概念")));
		assertFalse(new File(DownloadPathUtil.getDownloadPath(), "6001/7001").exists());
		// After deletion the stored path is an empty string, not null.
		assertEquals("", DownloadDao.getDownloadPath("6001", "7001"));
	}
}
