/*
 * Downloads one lesson, then opens the download tab inside the activity group. It checks the
 * storage figures and a single grid entry with a download count of 1. It then moves the
 * courseware's end date into the past in the database and switches tabs so the tab redraws,
 * expecting the grid to be hidden and the empty-state text shown. Finally, a tap on the import
 * button with an empty import folder must give a toast and start no screen.
 */
package com.obdera.chinaacc.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;
import com.obdera.frame.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the download tab. */
@RunWith(AppRunner.class)
public class DownloadTabTest {

	@Test
	public void tabShowsSpaceAndDownloadedCoursesUntilTheirEndDate() throws Exception {
		DownloadSteps.downloadOpenOnServer();
		Activity group = DownloadSteps.startAsStudent1();
		DownLoadListActivity list = DownloadSteps.openDownloadList(group);
		AppHost.click(list, "会计概念");
		// Waits on the stored type rather than the screen, so the tab counts a finished download.
		DownloadSteps.waitFor(list, () -> DownloadDao.getDownloadType("6001", "7001") == 0);

		AppHost.click(group, "main_nav_download_lay");
		// The tab is a child activity of the ActivityGroup, so it is fetched from the group's
		// local activity manager.
		Activity tab = ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
		assertEquals("16.0", text(tab, "sdcard_total_zise"));
		assertEquals("10.0", text(tab, "sdcard_leave_zise"));
		GridView grid = (GridView) AppHost.find(tab, "download_detail_gridview");
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("基础班 - Zhang Wei (2026)", text(grid.getAdapter().getView(0, null, grid), "grid_title_text"));
		assertEquals("1", text(grid.getAdapter().getView(0, null, grid), "total_download_num"));

		// the courseware's term ends: it leaves the tab
		DBHelper.getInstance().execSQL("update course_user_cware set enddate = ? where cwID = ?",
				new Object[] { "2026-01-01 00:00:00", "5001" });
		// Leaving the tab and coming back makes it reload. The grid found earlier is checked
		// again, so the tab's views must be the same ones.
		AppHost.click(group, "main_nav_course_lay");
		AppHost.click(group, "main_nav_download_lay");
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, AppHost.find(tab, "download_detail_text").getVisibility());

		// no package in the import folder: the import screen does not open
		AppHost.click(group, "import_class_ware_button");
		assertEquals("导入文件夹中没有课件包", ShadowToast.getTextOfLatestToast());
		// settle returns the next started intent; null means the import screen was not opened.
		assertNull(AppHost.settle(tab, 500));
	}

	private static String text(Activity activity, String id) {
		return ((TextView) AppHost.find(activity, id)).getText().toString();
	}

	/**
	 * Adapter rows are plain views, so the id name is resolved through getIdentifier in the app's
	 * package before the lookup.
	 */
	private static String text(View row, String id) {
		return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName())))
				.getText().toString();
	}
}
