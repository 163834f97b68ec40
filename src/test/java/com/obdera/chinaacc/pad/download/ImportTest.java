/*
 * Fills the import folder with two courseware packages and one file that is not a zip, opens the
 * import screen from the download tab, and waits for its summary line. Each row's label is checked
 * after sorting. For the one imported lesson, the test checks its recorded path and type. It also
 * checks that the plain video file appears only after VideoDecryptor runs with the device key, and
 * that the refused package leaves no folder.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.download.activate.ActivationActivity;
import com.obdera.classroom.cdelplayer.util.VideoDecryptor;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.util.KeyUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 4: importing offline packages, and the refusals of the import check. */
@RunWith(AppRunner.class)
public class ImportTest {

	@Test
	public void paidPackageIsUnpackedForThisDeviceAndRecordedUnpaidAndBrokenOnesAreRefused() throws Exception {
		Activity group = DownloadSteps.startAsStudent1();
		// The two packages give the 成功 and 未购买 rows; the broken file gives the third, 文件损坏. That
		// makes one success and two not imported, matching the summary awaited below.
		AppHost.placePackages("5001", "5004");
		File broken = new File(Environment.getExternalStorageDirectory(), "schoolpad/zip/broken.zip");
		Files.write(broken.toPath(), "not a zip".getBytes("UTF-8"));

		AppHost.click(group, "main_nav_download_lay");
		AppHost.click(group, "import_class_ware_button");
		// settle returns the intent the import button started, which is then launched.
		Activity importing = AppHost.start(AppHost.settle(group, 1000));
		assertTrue(importing instanceof ActivationActivity);
		DownloadSteps.waitFor(importing, () -> AppHost.findText(importing.getWindow().getDecorView(),
				"导入完成：成功1个，未导入2个") != null);

		ListView rows = (ListView) AppHost.find(importing, "activationList");
		String[] labels = new String[rows.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(
					com.obdera.chinaacc.pad.R.id.infoTextView)).getText().toString();
		}
		// Row order on screen is not checked; sorted fixes one order before comparing.
		assertArrayEquals(new String[] { "成功", "未购买", "文件损坏" }, sorted(labels));

		File dir = new File(DownloadPathUtil.getDownloadPath(), "6001/7001");
		assertEquals(dir.getPath(), DownloadDao.getDownloadPath("6001", "7001"));
		assertEquals(0, DownloadDao.getDownloadType("6001", "7001"));
		// Before decryption the unpacked folder has no readable videofile.mp4.
		assertFalse(new File(dir, "videofile.mp4").exists());
		VideoDecryptor.decrypt(importing, dir.getPath(), KeyUtil.getKey(importing));
		assertTrue(new String(Files.readAllBytes(new File(dir, "videofile.mp4").toPath()), "UTF-8")
				.startsWith("media 6001/7001.mp4"));
		// No folder is created for package 5004's content.
		assertFalse(new File(DownloadPathUtil.getDownloadPath(), "6004").exists());
	}

	private static String[] sorted(String[] labels) {
		// The sort key is each label's index in the joined string: 成功 is 0, 未购买 is 2, 文件损坏 is 5.
		// Any other label gives -1 and sorts first. The array is sorted in place and returned.
		java.util.Arrays.sort(labels, java.util.Comparator.comparing(l -> "成功未购买文件损坏".indexOf(l)));
		return labels;
	}
}
