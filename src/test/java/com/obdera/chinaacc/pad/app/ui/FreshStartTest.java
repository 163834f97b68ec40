package com.obdera.chinaacc.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.frame.db.DBHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** A new user's first start: splash and its ad, private key, database, and the majors the server holds. */
@RunWith(AppRunner.class)
public class FreshStartTest {

	@Test
	public void firstStartFetchesTheKeyAndListsTheServersMajors() throws Exception {
		Activity splash = AppHost.startLauncher();
		assertEquals("版本号 1.0.0", ((TextView) splash.findViewById(R.id.appcode)).getText().toString());
		// the server's ad shows over the splash for its time (4 s in the seed), then the app goes on
		View ad = AppHost.awaitAd(splash);
		assertTrue(ad instanceof ImageView);
		assertEquals(View.VISIBLE, ad.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(shadowOf(splash).peekNextStartedActivity());

		Intent next = AppHost.settle(splash, 8000);
		assertEquals(MajorActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppServer.get().calls.contains("/mobile/key/getPrivateKey.shtm"));
		assertEquals("pk-7f3a91c2", AppSettings.getInstance().getPrivateKey());
		Cursor tables = DBHelper.getInstance().rawQuery(
				"select name from sqlite_master where type = 'table' and name in ('major', 'topic', 'User', 'History')", null);
		assertEquals(4, tables.getCount());
		tables.close();

		Activity majors = AppHost.start(next);
		AppHost.settle(majors, 2000);
		View page = majors.getWindow().getDecorView();
		assertNotNull(AppHost.findText(page, "初级会计职称"));
		assertNotNull(AppHost.findText(page, "注册会计师"));

		AppHost.click(majors, "中级会计职称");
		assertNotNull(AppHost.findText(page, "中级会计实务"));
		assertNotNull(AppHost.findText(page, "财务管理"));
		// a subject that the server lists with no course is stored but not offered
		assertNull(AppHost.findText(page, "中级经济法"));
	}
}
