/*
 * Tests what the player passes on to other screens. Opening lesson 1 sends the early
 * download-address request. The question button starts the ask screen with the lesson's ids and
 * labels as extras, and the exam button starts the paper screen flagged as coming from the player.
 * The download button shows either a wait dialog that leads to the download screen or, for a
 * member without the course, a purchase prompt. Each test opens the player through PlayerStart,
 * clicks views by name through AppHost, and reads started activities from the Robolectric shadow.
 */
package com.obdera.chinaacc.pad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.download.ui.OpenDownloadActivity;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqNewAskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.AppServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FromPlayerTest {

	@Test
	public void asksAQuestionOpensThePaperAndRequestsEarlyDownload() throws Exception {
		PlayController player = PlayerStart.open(1);
		assertTrue(AppServer.get().calls.contains("/mobile/download/getDownloadUrl.shtm"));
		AppHost.click(player, "faq_btn");
		Intent ask = shadowOf(player).getNextStartedActivity();
		assertEquals(FaqNewAskActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(3, ask.getIntExtra("type", 0));
		// The board id is worked out by CwareDb from the cwID extra 5001 that PlayerStart passes,
		// so this expectation follows that lookup instead of a fixed value.
		assertEquals(com.obdera.chinaacc.pad.app.db.CwareDb.getBoardId("5001"), ask.getStringExtra("siteCourseID"));
		assertEquals("7001", ask.getStringExtra("QNo"));
		// Both labels are built from the cName extra 初级会计实务基础班 and the lesson name 第7001讲 from
		// PlayerStart.lesson: "from" wraps the course in << >>, and cName joins the two with a
		// space.
		assertEquals("<<初级会计实务基础班>>第7001讲", ask.getStringExtra("from"));
		assertEquals("初级会计实务基础班 第7001讲", ask.getStringExtra("cName"));
		assertTrue(ask.getStringExtra("url").startsWith("http://image.school.example/paper?"));

		AppHost.click(player, "exam_btn");
		Intent exam = shadowOf(player).getNextStartedActivity();
		assertEquals(CenterPaperActivity.class.getName(), exam.getComponent().getClassName());
		assertTrue(exam.getBooleanExtra("fromPlayer", false));

		// the download check answers that the course opens for download in 5 days
		new PlayInfoResponseListener(player).onResponse("{\"code\":1,\"downLoad\":0,\"distanceDay\":5}");
		AppHost.click(player, "player_download_btn");
		AlertDialog wait = (AlertDialog) AppHost.showingDialog();
		assertEquals("您的下载文件正在准备中，还有5日即可下载", shadowOf(wait).getMessage());
		wait.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog button before the next started
		// activity is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(OpenDownloadActivity.class.getName(),
				shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void downloadingNeedsTheCourseBought() throws Exception {
		// Index 2 counts the chapter heading that PlayerStart puts first in the list, so the free
		// lesson 7002 plays.
		PlayController player = PlayerStart.open("student2", "secret99", 2, PlayerStart.lesson("7001", "0"),
				PlayerStart.lesson("7002", "1"));
		// With no bought course, the early download-address request is never sent.
		assertTrue(!AppServer.get().calls.contains("/mobile/download/getDownloadUrl.shtm"));
		AppHost.click(player, "player_download_btn");
		assertEquals("您需要购买课程后才能使用。", shadowOf((AlertDialog) AppHost.showingDialog()).getMessage());
	}
}
