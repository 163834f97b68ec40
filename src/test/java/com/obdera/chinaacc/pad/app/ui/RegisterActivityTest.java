/*
 * Opens the register screen by explicit intent after one launcher run. A name the server already
 * has must be flagged by a toast, and the register button must send nothing. Then a new user fills
 * every field, registers, is logged in with the login stored, and lands on the majors screen
 * showing their name.
 */
package com.obdera.chinaacc.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The register screen, declared in the manifest and opened by its explicit intent. */
@RunWith(AppRunner.class)
public class RegisterActivityTest {

	@Test
	public void takenNameIsFlaggedThenANewUserRegistersAndLandsOnTheMajors() throws Exception {
		// The launcher run prepares the app, such as its key and database, before the screen
		// opens.
		AppHost.settle(AppHost.startLauncher(), 8000);
		Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		AppHost.type(screen, "userNameEditText", "student1");
		AppHost.type(screen, "userPasswordEditText", "newpass2");
		// Typing a name and waiting lets the name check answer with its toast.
		AppHost.settle(screen, 1500);
		assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
		AppHost.click(screen, "register_btn");
		// While the name is flagged, the register click reaches no server.
		assertFalse(AppServer.get().calls.contains("/mobile/member/register.shtm"));

		AppHost.type(screen, "userNameEditText", "newbie02");
		AppHost.type(screen, "userPasswordEditText", "newpass2");
		AppHost.type(screen, "callPhoneEditText", "13912345670");
		AppHost.type(screen, "realnameEditText", "张小红");
		AppHost.click(screen, "register_btn");
		// A successful registration starts the majors screen within the wait.
		Intent next = AppHost.settle(screen, 4000);
		assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UserSession.isLogin());
		assertEquals("newbie02", UserSession.getUserName());
		// The new uid's login is stored on the device as well as held in the session.
		assertTrue(new UserDao(screen).userExists(UserSession.getUid()));
		Activity major = AppHost.start(next);
		assertEquals("newbie02", ((TextView) major.findViewById(R.id.tv_username)).getText().toString());
	}
}
