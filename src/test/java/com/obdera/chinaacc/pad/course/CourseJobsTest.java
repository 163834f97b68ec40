/*
 * Drives the course screens end to end on a landscape tablet-sized configuration, against a stub
 * server whose recorded request paths the tests check. Most tests begin with startAs, which runs
 * the launcher once, stores a returning user, runs it again and follows the started activity to
 * the tab host. The text and shows helpers read a view by id name or look for a view by its text.
 * Each test then clicks views named by id or text, lets the screen settle, and asserts on the
 * started intent, dialogs, session state, database rows or server calls.
 */
package com.obdera.chinaacc.pad.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.ui.HistoryActivity;
import com.obdera.chinaacc.pad.course.ui.MainGroupActivity;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.chinaacc.pad.course.ui.NewCourseActivity;
import com.obdera.chinaacc.pad.download.activate.ActivationActivity;
import com.obdera.chinaacc.pad.player.PlayController;
import com.obdera.chinaacc.pad.shopping.ui.ChooseTutoringActivty;

import java.io.File;
import java.util.Collections;
import java.util.List;

import com.obdera.frame.db.DBHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.AppServer;

/** The course area's jobs, each from the start as a user takes it. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CourseJobsTest {

	/** Starts as a returning user and returns the tab host once its course tab has loaded. */
	static ActivityGroup startAs(String user, String password) throws Exception {
		// The first launcher run is settled before the user is stored, so only the second run
		// starts as a returning user. The cast assumes that run starts an ActivityGroup.
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser(user, password);
		return (ActivityGroup) AppHost.followStarted(AppHost.startLauncher());
	}

	/**
	 * The cast throws ClassCastException if the view found under idName is not a TextView.
	 */
	static String text(Activity activity, String idName) {
		return ((TextView) AppHost.find(activity, idName)).getText().toString();
	}

	static boolean shows(Activity activity, String text) {
		// Searches from the window's decor view, so a match anywhere in that window's hierarchy
		// counts. A null from findText means no match.
		return AppHost.findText(activity.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void myCoursesListTheUsersSubjectsAndOpenOneInTheTabHost() throws Exception {
		ActivityGroup group = startAs("student1", "pass1234");
		AppHost.settle(group, 2000);
		// The title bar's back control leads from the tab host to the majors list, which is filled
		// from getMySubjects.
		AppHost.click(group, "titleBarBack");
		Activity majors = AppHost.followStarted(group);
		assertTrue(majors instanceof MajorActivity);
		AppHost.settle(majors, 2000);
		assertTrue(AppServer.get().calls.contains("/mobile/course/getMySubjects.shtm"));
		// each pull of the list asks the server again: the first one's answer ends the refresh
		View list = AppHost.findText(majors.getWindow().getDecorView(), "初级会计实务");
		// Climbs the parent chain from the subject's text view to the enclosing ListView. A text
		// with no ListView above it would end in an exception instead of a list.
		while (!(list instanceof ListView)) {
			list = (View) list.getParent();
		}
		// Clearing the recorded calls makes the count below cover only the two pulls, not the
		// first load.
		AppServer.get().calls.clear();
		for (int pull = 0; pull < 2; pull++) {
			AppHost.pull(list, list.getWidth() / 2f, 10);
			AppHost.settle(majors, 1000);
		}
		// Exactly 2, so a pull that was dropped and a pull that fetched twice both fail.
		assertEquals(2, Collections.frequency(AppServer.get().calls, "/mobile/course/getMySubjects.shtm"));
		// the second page lists the subject the user is enrolled in; a tap opens it
		UserSession.setSubjectId("");
		AppHost.click(majors, "初级会计实务");
		// The intent settle returns is the one the tap started, here the tab host for the chosen
		// subject.
		Intent next = AppHost.settle(majors, 1000);
		assertEquals(MainGroupActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", UserSession.getSubjectId());
		assertTrue(UserSession.isPurchased());
	}

	@Test
	public void majorsScreenShowsTheKickDialogLeavesOnTheSecondBackAndOpensTheShop() throws Exception {
		// The launcher runs once without a stored user before MajorActivity is started directly
		// with KICK_LOGOUT set to 1, the extra that brings up the dialog.
		AppHost.settle(AppHost.startLauncher(), 8000);
		Activity majors = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MajorActivity.class)
				.putExtra("KICK_LOGOUT", "1"));
		AlertDialog kick = (AlertDialog) AppHost.showingDialog();
		assertEquals("您的账号已在其它终端登录，当前终端即将下线。",
				((TextView) kick.findViewById(android.R.id.message)).getText().toString());
		// After two backs the activity is still running. Only the third back finishes it.
		AppHost.back(majors);
		AppHost.back(majors);
		assertFalse(majors.isFinishing());
		AppHost.back(majors);
		assertTrue(majors.isFinishing());

		// A fresh start as student1 reaches the majors screen again. The buy control's target is
		// read from the shadow's next started activity rather than through settle.
		ActivityGroup group = startAs("student1", "pass1234");
		AppHost.click(group, "titleBarBack");
		Activity again = AppHost.followStarted(group);
		AppHost.click(again, "tv_buy");
		assertEquals(ChooseTutoringActivty.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabHostGatesTheDownloadTabByPurchaseAndCountsUnreadPushMessages() throws Exception {
		// student2 bought nothing: the majors page opens, and the subject's download tab asks to buy
		ActivityGroup group = AppHost.openSubjectNotBought();
		AppHost.click(group, "main_nav_download_lay");
		AlertDialog buy = (AlertDialog) AppHost.showingDialog();
		assertEquals("请先购买该课程,即可使用下载", ((TextView) buy.findViewById(android.R.id.message)).getText().toString());
		// The current local activity is still the course tab, so the gate kept the tab host from
		// switching to downloads.
		assertEquals("course", group.getLocalActivityManager().getCurrentId());

		// the message tab's badge counts the unread rows of the push history and follows them
		TextView badge = (TextView) group.findViewById(R.id.courseMsgCount);
		// With no unread rows the badge starts hidden, not showing 0.
		assertEquals(View.GONE, badge.getVisibility());
		Uri history = Uri.parse("content://com.obdera.chinaacc.pad.jpush.history");
		for (int i = 0; i < 2; i++) {
			ContentValues row = new ContentValues();
			row.put("title", "消息" + i);
			// Rows are inserted with only a title, and these count as unread: two inserts give a
			// badge of 2.
			group.getContentResolver().insert(history, row);
		}
		// Idling the main looper runs queued main-thread work, such as change notifications,
		// before the badge is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		ContentValues read = new ContentValues();
		read.put("state", 1);
		// Setting state to 1 on the row titled 消息0 marks one row read, so the badge drops from 2
		// to 1.
		group.getContentResolver().update(history, read, "title=?", new String[] {"消息0"});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void courseTabShowsTheBoughtSubjectItsCoursewareVideosAndStudyState() throws Exception {
		ActivityGroup group = startAs("student1", "pass1234");
		AppHost.settle(group, 3000);
		assertEquals("初级会计实务课程", text(group, "titlebarText"));
		assertEquals("我的课程", text(group, "titleBarBack"));
		// courseware from the server, its first one's chapters and videos
		assertEquals("初级会计实务基础班", text(group, "class_title_name_text"));
		assertTrue(shows(group, "第一章 总论") && shows(group, "第二章 资产") && shows(group, "货币资金"));
		// the study report
		assertEquals("1.5", text(group, "totalStudyTime"));
		assertEquals("48", text(group, "total_exam"));
		assertEquals("72", text(group, "right_exam"));
		// toexam is only required to differ from the -- text, so any filled value passes.
		assertFalse(text(group, "toexam").equals("--"));
		assertEquals(View.VISIBLE, AppHost.find(group, "continue_play_button").getVisibility());

		// the class picker: another courseware, and a tap on its video opens the player
		AppHost.click(group, "all_class_img_button");
		// the panel shows over the videos: a touch where the courseware's row shows reaches the row
		assertEquals(View.VISIBLE, AppHost.find(group, "cware_root").getVisibility());
		View row = AppHost.find(group, "初级会计实务习题班");
		// The touch goes through the decor view at the row's window position, offset by 5 in each
		// axis, instead of through a click. This proves the panel, not the videos under it, takes
		// the touch.
		int[] at = new int[2];
		row.getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			group.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
		}
		AppHost.settle(group, 2000);
		assertEquals("初级会计实务习题班", text(group, "class_title_name_text"));
		AppHost.click(group, "总论习题");
		Intent play = AppHost.settle(group, 1000);
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		// 5002 and 6002 are the two ids of the second courseware. CourseRulesTest finds the same
		// pair in the stored CWARE table.
		assertEquals("5002", play.getStringExtra("cwID"));
		assertEquals("6002", play.getStringExtra("cwareID"));
		assertEquals("初级会计实务习题班", play.getStringExtra("cName"));
		List<?> videos = (List<?>) play.getSerializableExtra("videos");
		// index picks the tapped video out of the list passed in videos. The -1 default would make
		// get throw if the extra were missing.
		VideoItem video = (VideoItem) videos.get(play.getIntExtra("index", -1));
		assertEquals("7101", video.getVideoId());
		// The URL ends in /media/<cwareID>/<videoId>.mp4, here 6002 and 7101.
		assertTrue(video.getVideoUrl().endsWith("/media/6002/7101.mp4"));

		// continue: the video played last
		AppHost.click(group, "continue_play_button");
		Intent last = AppHost.settle(group, 1000);
		assertEquals(PlayController.class.getName(), last.getComponent().getClassName());
		// Continue opens courseware 6001 and video 7001, not the 6002 courseware tapped above, so
		// it follows the last play recorded before this tap.
		assertEquals("6001", last.getStringExtra("cwareID"));
		assertEquals("101", last.getStringExtra("subjectID"));
		videos = (List<?>) last.getSerializableExtra("videos");
		assertEquals("7001", ((VideoItem) videos.get(last.getIntExtra("index", -1))).getVideoId());
	}

	/** A courseware whose lessons have no chapters lists them from the top: its first row plays the first lesson. */
	@Test
	public void aCoursewareWithoutChaptersPlaysItsFirstRow() throws Exception {
		// Reflection reaches the stub server's data field and puts an empty org.json.JSONArray
		// under cwareChapters. The class is loaded through data's own class loader, so the array
		// is the same JSONArray class that data's code uses.
		Object data = ReflectionHelpers.getField(AppServer.get(), "data");
		ReflectionHelpers.callInstanceMethod(data, "put", ClassParameter.from(String.class, "cwareChapters"),
				ClassParameter.from(Object.class, data.getClass().getClassLoader().loadClass("org.json.JSONArray").newInstance()));
		// The override must come before startAs, because the courseware's chapters are fetched
		// while the tab host loads.
		ActivityGroup group = startAs("student1", "pass1234");
		AppHost.settle(group, 3000);
		AppHost.click(group, "会计概念");
		Intent play = AppHost.settle(group, 1000);
		assertNotNull("row 0 started no player", play);
		// Index 0 and video 7001 show that, without chapters, the first row maps to the first
		// lesson.
		assertEquals(0, play.getIntExtra("index", -1));
		assertEquals("7001", ((VideoItem) ((List<?>) play.getSerializableExtra("videos")).get(0)).getVideoId());
	}

	@Test
	public void guestGetsTheFreeCoursewareOfTheSubject() throws Exception {
		// With no stored user, the launcher leads straight to the majors screen as a guest.
		Activity majors = AppHost.followStarted(AppHost.startLauncher());
		AppHost.settle(majors, 1000);
		// The category is tapped before the subject listed under it.
		AppHost.click(majors, "初级会计职称");
		AppHost.click(majors, "初级会计实务");
		ActivityGroup group = (ActivityGroup) AppHost.followStarted(majors);
		AppHost.settle(group, 3000);
		assertTrue(AppServer.get().calls.contains("/mobile/course/getFreeCwares.shtm"));
		// the class orders that the free list joins were fetched once, at the app's start
		assertEquals(1, Collections.frequency(AppServer.get().calls, "/mobile/course/getCwareClasses.shtm"));
		assertEquals("初级会计实务基础班", text(group, "class_title_name_text"));
		assertTrue(shows(group, "会计概念"));
		// loading is hidden once the free courseware has loaded.
		assertEquals(View.GONE, AppHost.find(group, "loading").getVisibility());
	}

	@Test
	public void historyListsTheServersAndLocalPlaysAndPlaysOne() throws Exception {
		ActivityGroup group = startAs("student1", "pass1234");
		AppHost.settle(group, 3000);
		AppHost.click(group, "openStudyHistory");
		Activity history = AppHost.followStarted(group);
		assertTrue(history instanceof HistoryActivity);
		AppHost.settle(history, 2000);
		// the local play is uploaded (and marked so), then the server's plays are fetched
		assertTrue(AppServer.get().calls.contains("/mobile/history/saveNextBeginTime.shtm"));
		assertTrue(AppServer.get().calls.contains("/mobile/history/getNextBeginTime.shtm"));
		// History row 7001 is the local play. A synstatus of 1 is the mark that it was uploaded.
		android.database.Cursor c = DBHelper.getInstance().rawQuery("select synstatus from History where _id = '7001'", null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		c.close();
		assertTrue(shows(history, "会计概念") && shows(history, "会计要素"));
		// The progress text is read from textViewProgress in the row that holds the lesson's
		// title, reached through the title view's parent.
		assertEquals("33 %", ((TextView) ((View) AppHost.findText(history.getWindow().getDecorView(), "会计要素")
				.getParent()).findViewById(R.id.textViewProgress)).getText().toString());
		AppHost.click(history, "会计要素");
		Intent play = AppHost.settle(history, 1000);
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		assertEquals("6001", play.getStringExtra("cwareID"));
	}

	@Test
	public void coursewareUpdatesListTheCoursesNewestCoursewareFirst() throws Exception {
		ActivityGroup group = startAs("student1", "pass1234");
		AppHost.settle(group, 3000);
		AppHost.click(group, "cware_update");
		Activity updates = AppHost.followStarted(group);
		assertTrue(updates instanceof NewCourseActivity);
		AppHost.settle(updates, 2000);
		// number2 holds the count of updated courseware, 4 from the stub. titleTextView shows the
		// newest one, which heads the list.
		assertEquals("4", text(updates, "number2"));
		assertEquals("初级会计实务习题班", text(updates, "titleTextView"));
	}

	@Test
	public void packagesWaitingInTheImportFolderPromptTheImport() throws Exception {
		// Storage must be mounted before the package file is written and before start, since the
		// prompt appears during startup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File zips = new File(Environment.getExternalStorageDirectory(), "schoolpad/zip");
		zips.mkdirs();
		// The package file is empty: only its name and presence are set up.
		new File(zips, "cware6001.zip").createNewFile();
		ActivityGroup group = startAs("student1", "pass1234");
		AlertDialog prompt = (AlertDialog) AppHost.showingDialog();
		assertNotNull(prompt);
		// Accepting the prompt must start ActivationActivity.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = AppHost.settle(group, 1000);
		assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
	}
}
