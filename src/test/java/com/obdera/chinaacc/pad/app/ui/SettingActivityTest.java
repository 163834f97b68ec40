/*
 * Tests the settings screen by clicking views by id name or by text. Results are read back through
 * AppSettings, DownloadSettings, PaperTextSettings and CacheUpdater, or from what the stub server
 * stored. forgetSettings runs before and after each test because these singletons keep their
 * preferences between tests. It clears the keys the screen writes and resets debug mode, the
 * log-upload flag and the storage state. openSettings brings a logged-out user in from the majors
 * header, while the last test logs a returning user in and enters from the tab bar.
 */
package com.obdera.chinaacc.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.classroom.cdelplayer.PaperTextSettings;
import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.app.Preference;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.DebugMode;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubserver.AppServer;

/** The settings screen, opened from the majors screen's header or the tab bar's settings tab. */
@RunWith(AppRunner.class)
public class SettingActivityTest {

	@Before
	@After
	public void forgetSettings() {
		// the settings singletons outlive a test's application: drop what these tests write
		SharedPreferences app = ReflectionHelpers.getField(AppSettings.getInstance(), "prefs");
		// Both singletons keep their preferences in a private field named prefs, read here by
		// reflection.
		SharedPreferences frame = ReflectionHelpers.getField(Preference.getInstance(), "prefs");
		// Only the keys these tests write are removed. An option newly tested here must be added,
		// or its value carries into the next test.
		app.edit().remove("play_option").remove("download_option").remove("use_system_player")
				.remove("rgb_display_disabled").remove("hd_video").remove("play_mode").remove("import_path").remove("uid")
				.commit();
		frame.edit().remove("download_path").remove("download_type").remove("download_wifi_only")
				.remove("download_multi").remove("download_video_type").remove("paper_text_size")
				.remove("paper_text_size_item").commit();
		// These flags are static, and the debug test leaves them set.
		DebugMode.enabled = false;
		BaseActivity.isUploadingLog = false;
		// Storage is set back to mounted so the path tests find a storage root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A new user opens the settings from the majors screen's header. */
	private static Activity openSettings() throws Exception {
		// Settings is opened from the majors screen without a login, so these tests see the
		// logged-out layout.
		Activity majors = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		AppHost.click(majors, "setting");
		return AppHost.followStarted(majors);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	@Test
	public void eachOptionIsSavedWhereItsReaderLooksAndShownWhenThePageOpensAgain() throws Exception {
		Activity settings = openSettings();
		// A text entry is clicked right after the view that opens its list. The same label
		// therefore picks the play choice first and the download choice later.
		for (String click : new String[] {"play_check", "play_default", "音频", "play_video_isType", "use_system_player",
				"use_rgb_display", "paper_text_setting", "超大", "download_check", "download_url_check", "download_thread",
				"download_default", "音频", "download_video_isType"}) {
			AppHost.click(settings, click);
		}
		AppSettings s = AppSettings.getInstance();
		assertTrue(s.isWifiOnly());
		// The label picked from the play list is stored as media type 1.
		assertEquals(1, s.getPlayMediaType());
		assertEquals("1", s.getPlayVideoType());
		assertTrue(s.isSystemPlayerEnabled());
		// One click on use_rgb_display leads to decode type 0, and that box shows unchecked when
		// the page opens again.
		assertEquals(0, s.getVideoDecodeType());
		// The text-size label chosen maps to a size of 160.
		assertEquals(160, PaperTextSettings.getPaperTextSize());
		assertTrue(s.isDownloadOptionEnabled());
		// One click on download_url_check turns wifi-only download off, so its box also shows
		// unchecked on reopening.
		assertFalse(DownloadSettings.isWifiOnlyDownload());
		assertTrue(DownloadSettings.isFastDownload());
		assertEquals(1, DownloadSettings.getDownloadType());
		assertEquals("1", DownloadSettings.getDownloadVideoType());

		settings.finish();
		// The screen is rebuilt from an explicit intent, so each label and box must be read back
		// from storage.
		Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		assertEquals("音频", text(again, R.id.play_setting));
		assertEquals("超大", text(again, R.id.paper_size));
		assertEquals("音频", text(again, R.id.download_setting));
		for (int id : new int[] {R.id.play_check, R.id.play_video_isType, R.id.use_system_player, R.id.download_check,
				R.id.download_thread, R.id.download_video_isType}) {
			assertTrue(checked(again, id));
		}
		assertFalse(checked(again, R.id.use_rgb_display));
		assertFalse(checked(again, R.id.download_url_check));
	}

	@Test
	public void switchesTurnedBackAreReadBackAsTurnedBack() throws Exception {
		Activity settings = openSettings();
		// Each switch is clicked twice and so ends where it began. The readers must then give
		// their starting values.
		for (String click : new String[] {"play_check", "play_video_isType", "use_system_player", "use_rgb_display",
				"download_check", "download_url_check", "download_thread", "download_video_isType"}) {
			AppHost.click(settings, click);
			AppHost.click(settings, click);
		}
		AppSettings s = AppSettings.getInstance();
		assertFalse(s.isWifiOnly());
		assertEquals("0", s.getPlayVideoType());
		assertFalse(s.isSystemPlayerEnabled());
		assertFalse(s.isRgbDisplayDisabled());
		assertFalse(s.isDownloadOptionEnabled());
		assertTrue(DownloadSettings.isWifiOnlyDownload());
		assertFalse(DownloadSettings.isFastDownload());
		assertEquals("0", DownloadSettings.getDownloadVideoType());
	}

	@Test
	public void downloadPathIsPickedFromTheStorageRoots() throws Exception {
		Activity settings = openSettings();
		AppHost.click(settings, "modify_download");
		// Clicking the first row of the list that opens picks the storage root.
		AppHost.click(settings, "text1");
		String root = Environment.getExternalStorageDirectory().getPath();
		// The expected path is the storage root, a separator, then the downloadpath property.
		String expected = root + File.separator + ConfigManager.getInstance().getProperties().getProperty("downloadpath");
		assertEquals(expected, DownloadSettings.getDownloadPath());
		assertEquals(expected, text(settings, R.id.defaultDownloadPathTextView));
	}

	@Test
	public void importPathIsBrowsedToAndSavedAsTheImportPathNotTheDownloadPath() throws Exception {
		String root = Environment.getExternalStorageDirectory().getPath();
		// The folders are made before the screen opens so the browser can list them.
		new File(root, "lessons/2026").mkdirs();
		Activity settings = openSettings();
		AppHost.click(settings, "modify_import");
		// The browser's intent is taken from the settings screen and started by hand.
		Intent pick = AppHost.settle(settings, 1000);
		Activity path = AppHost.start(pick);
		// Folders are clicked by name, first the root and then lessons.
		AppHost.click(path, root);
		AppHost.click(path, "lessons");
		assertEquals(root + "/lessons", text(path, R.id.pathTextView));
		AppHost.click(path, "pathcheckbox");
		assertTrue(path.isFinishing());
		// The browser's result code and intent are handed back by hand to the settings screen's
		// result handler.
		shadowOf(settings).receiveResult(pick, shadowOf(path).getResultCode(), shadowOf(path).getResultIntent());

		assertEquals(root + "/lessons/2026", AppSettings.getInstance().getImportPath(""));
		assertEquals(root + "/lessons/2026", text(settings, R.id.import_path));
		// The download path stays empty, so the import choice was not written to the download key.
		assertEquals("", DownloadSettings.getDownloadPath());
	}

	@Test
	public void clearingTheCacheMakesEveryRecordedRequestDue() throws Exception {
		CacheUpdater.markUpdated("setting-test");
		// A request just marked is not yet expired under a limit of 1.
		assertFalse(CacheUpdater.isExpired(1, "setting-test"));
		Activity settings = openSettings();
		// updateButton shows the page that holds clearButton.
		AppHost.click(settings, "updateButton");
		AppHost.click(settings, "clearButton");
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		// Clearing the cache expires the marked request.
		assertTrue(CacheUpdater.isExpired(1, "setting-test"));
	}

	@Test
	public void feedbackIsSentToTheServerWhichStoresIt() throws Exception {
		Activity settings = openSettings();
		AppHost.click(settings, "feedbackButton");
		AppHost.type(settings, "feedbackMessageEditText", "视频播放卡顿了");
		AppHost.type(settings, "feedbackphoneEditText", "12345");
		AppHost.click(settings, "feedbackConfirmButton");
		AppHost.settle(settings, 3000);
		JSONArray stored = new JSONArray(AppServer.get().json("feedbacks"));
		assertEquals(1, stored.length());
		assertEquals("视频播放卡顿了", stored.getJSONObject(0).getString("content"));
		assertEquals("12345", stored.getJSONObject(0).getString("contact"));
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackOutsideTheRulesIsRefusedWithItsMessage() throws Exception {
		Activity settings = openSettings();
		AppHost.click(settings, "feedbackButton");
		// 301 copies of one character, one past the 300 limit.
		String longText = new String(new char[301]).replace('\0', '字');
		// Each row holds the content, the contact and the expected toast. The rows cover empty
		// content, five characters, 301 characters, a contact that is seven digits starting with
		// 0, a four-digit contact, and a 31-character contact.
		String[][] cases = {{"", "", "请输入反馈内容"}, {"五个字内容", "", "内容字数不能小于6个"},
				{longText, "", "内容字数不能大于300个"}, {"六个字的内容", "0123456", "请输入正确的手机号、QQ、或者邮箱"},
				{"六个字的内容", "1234", "请输入正确的手机号、QQ、或者邮箱"},
				{"六个字的内容", "1234567890123456789012345678901", "联系方式不能大于30个"}};
		for (String[] c : cases) {
			AppHost.type(settings, "feedbackMessageEditText", c[0]);
			AppHost.type(settings, "feedbackphoneEditText", c[1]);
			AppHost.click(settings, "feedbackConfirmButton");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// Every refused case stopped before the feedback request.
		assertFalse(AppServer.get().calls.contains("/mobile/report/feedback.shtm"));
		// The screen stays open so the user can correct the input.
		assertFalse(settings.isFinishing());
	}

	@Test
	public void versionPageAndTheTwoWebPagesFromTheirConfigKeys() throws Exception {
		Activity settings = openSettings();
		ViewFlipper pages = (ViewFlipper) settings.findViewById(R.id.viewFlipper);
		WebView web = (WebView) settings.findViewById(R.id.webView);
		AppHost.click(settings, "aboutButton");
		// aboutButton shows child 3 of the flipper, and both help buttons show child 1, which
		// holds the web view.
		assertEquals(3, pages.getDisplayedChild());
		assertEquals("版本号：1.0.0", text(settings, R.id.tv_version));
		AppHost.click(settings, "useButton");
		assertEquals(1, pages.getDisplayedChild());
		assertEquals("http://www.school.example/help/problem.html", shadowOf(web).getLastLoadedUrl());
		AppHost.click(settings, "questionButton");
		assertEquals("http://www.school.example/help/flow.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void debugModeShowsTheLogUploadWhichSendsTheLog() throws Exception {
		Activity settings = openSettings();
		View send = settings.findViewById(R.id.sendButton);
		// The log upload button stays hidden until debug mode is on.
		assertEquals(View.GONE, send.getVisibility());
		AppHost.click(settings, "deBugButton");
		assertTrue(DebugMode.enabled);
		assertEquals(View.VISIBLE, send.getVisibility());
		AppHost.click(settings, "sendButton");
		AppHost.settle(settings, 3000);
		assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
		JSONArray logs = new JSONArray(AppServer.get().json("logs"));
		assertEquals(1, logs.length());
		// The uploaded entry carries non-empty log text.
		assertFalse(logs.getJSONObject(0).getString("log").isEmpty());
		// A second click turns debug mode off and hides the button again.
		AppHost.click(settings, "deBugButton");
		assertFalse(DebugMode.enabled);
		assertEquals(View.GONE, send.getVisibility());
	}

	@Test
	public void loggedInUserSeesTheirNameAndLogsOutToTheMajors() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		// The second launcher run logs the stored user in and lands on the tab group.
		Activity group = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		AppHost.click(group, "main_nav_setting_lay");
		Activity settings = AppHost.followStarted(group);
		assertEquals("student1", text(settings, R.id.username));
		// When logged in, the user buttons show and the login button is hidden.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_userbutton).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.loginbutton).getVisibility());

		AppHost.click(settings, "userbutton");
		// Logging out asks for confirmation, and clicking the confirm button's text completes it.
		AppHost.click(settings, "继续退出");
		assertFalse(UserSession.isLogin());
		assertEquals("", UserSession.getUid());
		Intent next = AppHost.settle(settings, 1000);
		assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
		// Logout leaves settings and starts the majors screen.
		assertTrue(settings.isFinishing());
	}
}
