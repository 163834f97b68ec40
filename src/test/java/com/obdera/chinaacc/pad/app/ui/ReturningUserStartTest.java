/*
 * Starts the app for a user whose login was stored earlier. The first launcher run prepares the
 * app, storeReturningUser saves the login, and a second launcher run tries it against the stub
 * server. A working password leads to the course tab group with the session filled and the study
 * timer reporting. A password the server refuses leads to the majors screen, logged out.
 */
package com.obdera.chinaacc.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MainActivity;
import com.obdera.chinaacc.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** The start of a user who logged in before. */
@RunWith(AppRunner.class)
public class ReturningUserStartTest {

	@Test
	public void returningUserLogsInAndLandsOnTheCourseTab() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");

		// The second start logs in on its own and goes straight to the tab group.
		Intent next = AppHost.settle(AppHost.startLauncher(), 8000);
		assertEquals(MainGroupActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppServer.get().calls.contains("/mobile/member/login.shtm"));
		assertTrue(UserSession.isLogin());
		assertEquals("10001", UserSession.getUid());
		// The subject id is restored with the login, so the course tab opens on a subject.
		assertEquals("101", UserSession.getSubjectId());
		assertFalse(UserSession.getSid().isEmpty());

		ActivityGroup group = (ActivityGroup) AppHost.start(next);
		// The group's first local activity is the course screen.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
		// the 2-minute study timer starts with the login and reports to the server
		AppHost.settle(group, 1500);
		// The server records a heartbeat under the logged-in uid within the wait.
		assertTrue(AppServer.get().heartbeats.containsKey("10001"));
	}

	@Test
	public void returningUserWhosePasswordNoLongerWorksLandsLoggedOutOnTheMajors() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		// The server no longer accepts this stored password.
		AppHost.storeReturningUser("student2", "changed-elsewhere");

		Intent next = AppHost.settle(AppHost.startLauncher(), 8000);
		assertTrue(AppServer.get().calls.contains("/mobile/member/login.shtm"));
		assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(UserSession.isLogin());
		// A failed login leaves the uid as an empty string.
		assertEquals("", UserSession.getUid());
	}
}
