/*
 * Drives the login dialog through AppHost, and the helpers are public so other tests can use them.
 * openLoginDialog reaches the majors screen and opens the dialog. login types both fields, clicks,
 * and records the activity the login starts in started. The tests cover a successful login,
 * refusals and an offline check. AppRunner resets the server before each test.
 */
package com.obdera.chinaacc.pad.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.sync.SyncService;
import com.obdera.frame.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/** The login dialog, opened from the majors screen's header as a new user opens it. */
@RunWith(AppRunner.class)
public class LoginDialogTest {

	public static Activity openLoginDialog() throws Exception {
		// settle waits up to 8000 ms on the launcher and returns the intent it started, the majors
		// screen, which is then started itself.
		Activity major = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		AppHost.settle(major, 1000);
		AppHost.click(major, "tv_username");
		assertTrue(AppHost.showingDialog() instanceof LoginDialog);
		return major;
	}

	/** The activity that the last login started. */
	public static Intent started;

	/**
	 * Returns "" when the dialog has closed, which is a success, and otherwise the text of
	 * tvError.
	 */
	public static String login(Activity major, String name, String password) throws Exception {
		AppHost.type(major, "etUserName", name);
		AppHost.type(major, "etPwd", password);
		// Looked up before the click, while the dialog still shows.
		TextView error = (TextView) AppHost.find(major, "tvError");
		AppHost.click(major, "btnLogin");
		// null when the login started no activity.
		started = AppHost.settle(major, 2500);
		return AppHost.showingDialog() == null ? "" : error.getText().toString();
	}

	@Test
	public void loginFromTheHeaderStoresTheUserAndStartsTheSync() throws Exception {
		Activity major = openLoginDialog();
		assertEquals("", login(major, "student2", "secret99"));

		assertTrue(UserSession.isLogin());
		assertEquals("10002", UserSession.getUid());
		// The server's session table must map the new sid to the same uid.
		assertEquals("10002", AppServer.get().sessions.get(UserSession.getSid()));
		// push messages are addressed to the member from now on
		assertEquals("10002", RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("alias", null));
		Activity shown = AppHost.start(started);
		assertEquals("student2", ((TextView) shown.findViewById(R.id.tv_username)).getText().toString());
		// The started screen asked the server for the member's avatar.
		assertTrue(AppServer.get().calls.contains("/avatar/10002.png"));
		assertEquals(SyncService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// the stored login: encrypted password and the time of this login
		Cursor c = DBHelper.getInstance().rawQuery("select UserName,UserPsw,LastLoginTime from User where _id = ?",
				new String[] {"10002"});
		assertTrue(c.moveToFirst());
		assertEquals("student2", c.getString(0));
		assertFalse("secret99".equals(c.getString(1)));
		assertNotNull(c.getString(2));
		c.close();
	}

	@Test
	public void refusalsShowTheirMessagesAndAnEmptyFieldIsNotSent() throws Exception {
		Activity major = openLoginDialog();
		// Each refusal leaves the dialog open, so the next call types into the same dialog; each
		// expected string is the message the app shows for that case.
		assertEquals("用户名或者密码错误", login(major, "student2", "wrong-one"));
		assertEquals("登录失败", login(major, "nobody", "secret99"));
		assertEquals("该账号在过多设备登录", login(major, "student3", "third333"));
		assertEquals("该设备已经被注销，不能再次使用。", login(major, "student4", "fourth44"));
		// Cleared so the following check sees only the blank attempt's requests.
		AppServer.get().calls.clear();
		// A password of spaces counts as empty and never reaches the login endpoint.
		assertEquals("用户名和密码不能为空", login(major, "student2", "  "));
		assertFalse(AppServer.get().calls.contains("/mobile/member/login.shtm"));
		assertFalse(UserSession.isLogin());
	}

	@Test
	public void offlineTheStoredPasswordIsChecked() throws Exception {
		Activity major = openLoginDialog();
		login(major, "student2", "secret99");
		// The stored user row from the online login remains, and only the session flag is reset.
		UserSession.setLogin(false);
		AppHost.goOffline(AppServer.get());
		AppServer.get().calls.clear();

		// The earlier successful login closed the dialog, so it is opened again.
		AppHost.click(major, "tv_username");
		assertEquals("登录失败", login(major, "student2", "secret98"));
		assertFalse(UserSession.isLogin());
		// a stored login that can't be decrypted (kept in plain text) checks nothing: not even another account's password
		new UserDao(major).insertUser("10001", "student1", "pass1234");
		assertEquals("登录失败", login(major, "student1", "secret99"));
		assertFalse(UserSession.isLogin());
		assertEquals("", login(major, "student2", "secret99"));
		assertTrue(UserSession.isLogin());
		assertEquals("10002", UserSession.getUid());
		// Every offline attempt was decided locally, without a request to the server.
		assertTrue(AppServer.get().calls.isEmpty());
	}
}
