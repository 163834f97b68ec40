/*
 * Exercises asking a question from the FAQ board: the walk through the course and category
 * screens, a submission carrying a gallery photo and a recorded voice note, and how the course and
 * category screens react to a pull while offline. openAsk and clicked chain the screens, with each
 * click queuing an intent that AppHost.followStarted launches. lastStored reads the member's
 * newest question back from the server so a test can check what was saved. The other FAQ tests
 * reuse openAsk, clicked and lastStored.
 */
package com.obdera.chinaacc.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.faq.ui.FaqNewAskActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** Asking from the board: course, category, the question with a photo and a voice note. */
@RunWith(AppRunner.class)
public class FaqAskTest {

	/** From the board's "提问" through the course and a category without chapters to the ask screen. */
	static FaqNewAskActivity openAsk(String category) throws Exception {
		// For a category without chapters the chapters screen starts the ask screen by itself, so
		// the last followStarted takes that intent without a click.
		Activity courses = AppHost.followStarted(clicked(FaqBoardTest.openBoard(), "rightButton"));
		AppHost.settle(courses, 1000);
		Activity categories = AppHost.followStarted(clicked(courses, "初级会计实务"));
		AppHost.settle(categories, 1000);
		Activity chapters = AppHost.followStarted(clicked(categories, category));
		return (FaqNewAskActivity) AppHost.followStarted(chapters);
	}

	/**
	 * Returns the same activity so a click can be nested inside followStarted in one expression.
	 */
	static Activity clicked(Activity activity, String view) throws Exception {
		AppHost.click(activity, view);
		return activity;
	}

	/** The newest question of this member, as the server lists it. */
	static JSONObject lastStored(String uid) throws Exception {
		// count=1 asks the server for only the latest question of uid.
		InputStream in = new URL("http://faq.school.example/mobile/faq/getMyQuestions.shtm?count=1&uid=" + uid).openStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// response body.
		String list = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(list).getJSONArray("myQueList").getJSONObject(0);
	}

	@Test
	public void askWithPhotoAndVoiceUploadsBothAndSaves() throws Exception {
		FaqNewAskActivity ask = openAsk("课程问题");
		// a photo from the gallery
		AppHost.click(ask, "faq_local_pic_button");
		// An 8 by 8 PNG is written to the cache dir and handed back as the result of the picker
		// intent the button started.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// a voice note: press, hold over two seconds, release; the host's recorder leaves the file
		AppHost.find(ask, "faq_pressed_record").performLongClick();
		AppHost.settle(ask, 2300);
		long now = SystemClock.uptimeMillis();
		AppHost.find(ask, "faq_pressed_record").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		// The file is written at the path the screen reports, with an AMR header line, so the
		// upload finds content there.
		File voice = new File(ask.getAudioPath());
		voice.getParentFile().mkdirs();
		out = new FileOutputStream(voice);
		out.write("#!AMR\n".getBytes("US-ASCII"));
		out.close();

		AppHost.type(ask, "faq_ask_content", "存货盘亏怎么处理？");
		AppHost.click(ask, "tv_submit");
		// Polls up to 40 times at 100 ms each for the submit to finish the screen.
		for (int i = 0; i < 40 && !ask.isFinishing(); i++) {
			AppHost.settle(ask, 100);
		}
		assertTrue(ask.isFinishing());
		JSONObject saved = lastStored("10001");
		// The saved content is the typed text followed by an img tag for the first uploaded file
		// and a cdel_voice tag for the second.
		assertEquals("存货盘亏怎么处理？<img src=\"http://faq.school.example/mobile/faq/files/up-1.jpg\"/>"
				+ "<cdel_voice>http://faq.school.example/mobile/faq/files/up-2.amr</cdel_voice>", saved.getString("content"));
		assertEquals("402", saved.getString("categoryID"));
		assertEquals("初级会计实务", saved.getString("boardName"));
		assertEquals("提问成功，网校老师将在24小时内解答，敬请关注", ShadowToast.getTextOfLatestToast());
		// After the save, the free-ask count kept for 10001 reads 3.
		assertEquals("3", AppSettings.getInstance().getFreeAskTimes("10001"));
	}

	@Test
	public void anOfflinePullOnTheCoursesOrTheCategoriesEndsAtOnceOnTheErrorPage() throws Exception {
		Activity courses = AppHost.followStarted(clicked(FaqBoardTest.openBoard(), "rightButton"));
		AppHost.settle(courses, 1000);
		Activity categories = AppHost.followStarted(clicked(courses, "初级会计实务"));
		AppHost.settle(categories, 1000);
		// The app goes offline only after both screens have loaded, so the pulls below are the
		// first requests to fail.
		AppHost.goOffline(AppServer.get());
		// Categories is checked first, then courses; on each the pull must end at once, leaving no
		// refreshing text and showing the error layout.
		for (Activity screen : new Activity[] {categories, courses}) {
			View list = AppHost.find(screen, "faq_course_grid");
			AppHost.pull(list, 100, 100);
			AppHost.settle(screen, 300);
			assertNull(AppHost.findText(list, "正在刷新..."));
			assertEquals(View.VISIBLE, AppHost.find(screen, "LoadErrLayout").getVisibility());
		}
	}
}
