/*
 * Runs the launcher once online so that the majors are stored, then sets the stub server offline
 * and starts again. The second start must still reach the majors screen with the stored majors
 * shown and no login call made. The call log is cleared between the runs, so that check sees only
 * the offline start.
 */
package com.obdera.chinaacc.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** The start with no network: the app lands on the majors it stored before. */
@RunWith(AppRunner.class)
public class OfflineStartTest {

	@Test
	public void offlineStartShowsTheStoredMajors() throws Exception {
		Activity majors = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		AppHost.settle(majors, 2000);
		// The first majors screen is finished so that the offline run builds its own.
		majors.finish();

		AppHost.goOffline(AppServer.get());
		AppServer.get().calls.clear();
		Intent next = AppHost.settle(AppHost.startLauncher(), 8000);
		assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
		Activity offline = AppHost.start(next);
		AppHost.settle(offline, 2000);
		assertNotNull(AppHost.findText(offline.getWindow().getDecorView(), "中级会计职称"));
		// No login is tried while offline.
		assertFalse(AppServer.get().calls.contains("/mobile/member/login.shtm"));
	}
}
