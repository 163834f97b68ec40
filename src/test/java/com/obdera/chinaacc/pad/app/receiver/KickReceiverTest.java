/*
 * Logs a returning user in through the launcher, then sends kick and warning broadcasts carrying a
 * WatchDog_message extra. Each test checks which activity the app starts next and what becomes of
 * the session and the stored user. Every test calls loggedIn first, because each check reads the
 * session or the stored login it sets up. The warning test also reaches into the warning page's
 * JavaScript bridge to close it.
 */
package com.obdera.chinaacc.pad.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.ui.UserWarningWebActivity;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The kick and warning broadcasts, sent to the receiver the manifest declares. */
@RunWith(AppRunner.class)
public class KickReceiverTest {

	/**
	 * The first launcher run prepares the app before a login can be stored. The second run logs
	 * the stored user in, and its next intent is started as the screen that receives the
	 * broadcasts.
	 */
	private static Activity loggedIn() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		Activity group = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		assertTrue(UserSession.isLogin());
		return group;
	}

	private static Intent send(Activity shown, String action, String message) throws Exception {
		AppHost.broadcast(new Intent(action).putExtra("WatchDog_message", message));
		// Returns the activity started within one second, or null when nothing was started, as the
		// offline-time case expects.
		return AppHost.settle(shown, 1000);
	}

	@Test
	public void kickLogsOutClearsTheStoredLoginAndShowsTheKickDialog() throws Exception {
		Activity group = loggedIn();
		// The action string is used exactly as the receiver declares it.
		Intent next = send(group, "android.intent.action.BRAOADCAST_ACTION_KICK", "您的账号已在其他设备登录");
		assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("KICK_LOGOUT", next.getStringExtra("KICK_LOGOUT"));
		assertFalse(UserSession.isLogin());
		// 10001 is the uid of student1. Its stored login must be gone, so the next start cannot
		// log it back in.
		assertFalse(new UserDao(group).userExists("10001"));
		AppHost.start(next);
		assertTrue(AppHost.showingDialog() != null);
	}

	@Test
	public void anOfflineTimeMessageDoesNotKick() throws Exception {
		Activity group = loggedIn();
		// This message starts nothing and leaves the session in place.
		assertNull(send(group, "android.intent.action.BRAOADCAST_ACTION_KICK", "离线时长已用完"));
		assertTrue(UserSession.isLogin());
	}

	@Test
	public void warningOpensTheWarningPageWhoseCloseFinishesIt() throws Exception {
		Activity group = loggedIn();
		Intent next = send(group, "android.intent.action.BRAOADCAST_ACTION_WARNING", "账号异常");
		assertEquals(UserWarningWebActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UserSession.isLogin());
		Activity page = AppHost.start(next);
		WebView web = (WebView) page.findViewById(R.id.exam_web_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page URL must carry the logged-in uid as a query parameter.
		assertTrue(url, url.startsWith("http://www.school.example/member/warning.html?") && url.contains("uid=10001"));
		Object exam = shadowOf(web).getJavascriptInterface("exam");
		// close is looked up on the bridge object's own class and made accessible before the call,
		// so the page code's call can be made from the test.
		Method close = exam.getClass().getDeclaredMethod("close");
		close.setAccessible(true);
		close.invoke(exam);
		AppHost.settle(page, 200);
		assertTrue(page.isFinishing());
	}

	@Test
	public void warningWithTheFlagAlsoLogsOut() throws Exception {
		Activity group = loggedIn();
		// With the message flag, the warning also ends the session and removes the stored login,
		// unlike an ordinary warning.
		send(group, "android.intent.action.BRAOADCAST_ACTION_WARNING", "flag");
		assertFalse(UserSession.isLogin());
		assertFalse(new UserDao(RuntimeEnvironment.getApplication()).userExists("10001"));
	}
}
