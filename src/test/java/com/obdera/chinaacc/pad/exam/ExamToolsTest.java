/*
 * Covers the question tools and the links out of the exam centre: favouriting a question, asking
 * about it only after a purchase, opening the machine exam page, and the offline update. Tests
 * start from ExamHost.openCentre with a member login and drive views by id or label through
 * AppHost. They then check what reached the database, the next started intent or the loaded web
 * page. The update test starts UpdateService by hand from the intent the button queued, then polls
 * the progress text.
 */
package com.obdera.chinaacc.pad.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.exam.task.UpdateService;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;
import com.obdera.chinaacc.pad.exam.ui.ExamWebActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Jobs 4, 7 and 8: favourite and ask about a question, the machine exam, the offline update. */
@RunWith(AppRunner.class)
public class ExamToolsTest {

	@Test
	public void aBuyerFavouritesAQuestionAndAsksAboutIt() throws Exception {
		ExamHost.openCentre("student1", "pass1234");
		ExamActivity exam = ExamHost.openPaper("allNumLayout");
		// Moving to the next question first means the favourite lands on question 7102 rather than
		// the first one.
		AppHost.click(exam, "Button_NextQuestion");
		AppHost.click(exam, "Button_favorite");
		// After the tap the button shows the cancel label, and one favourite row holds question,
		// paper view and site course joined by colons.
		assertEquals("取消收藏", ExamHost.text(exam, "Button_favorite"));
		assertEquals("7102:9101:201", ExamHost.rows("select questionID || ':' || paperviewid || ':' || sitecourseid from qz_member_fav_ques where userid = '10001'"));

		AppHost.click(exam, "Button_ask");
		// The ask button starts the topic screen directly, so its intent carries the question id,
		// its text and the paper name as extras.
		Intent ask = shadowOf(exam).getNextStartedActivity();
		assertEquals(FaqTopicActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("7102", ask.getStringExtra("QNo"));
		assertEquals("会计主体假设规定了会计核算的（ ）。", ask.getStringExtra("QNoName"));
		assertEquals("章节练习 第一章 会计概述", ask.getStringExtra("QNoPaperName"));
		assertEquals("201", ask.getStringExtra("siteCourseID"));
	}

	@Test
	public void askingStaysBehindThePurchase() throws Exception {
		// student2 is enrolled in nothing, so the same tap must start nothing and show a dialog
		// instead.
		ExamHost.openCentre("student2", "secret99"); // enrolled in nothing
		ExamActivity exam = ExamHost.openPaper("allNumLayout");
		AppHost.click(exam, "Button_ask");
		assertNull(shadowOf(exam).getNextStartedActivity());
		assertNotNull(AppHost.showingDialog());
	}

	@Test
	public void theMachineExamOpensFromItsRowWithItsSignedPage() throws Exception {
		// the course tab stored the subject's coursewares, the machine exam (specialFlag 2) among them
		ExamHost.openCentre("student1", "pass1234");
		// The row is found by its visible title, and its click queues the web screen that
		// followStarted then launches.
		AppHost.click(ExamHost.group, "初级会计实务无纸化机考");
		Activity web = AppHost.followStarted(ExamHost.group);
		assertTrue(web instanceof ExamWebActivity);
		String url = shadowOf((WebView) web.findViewById(com.obdera.chinaacc.pad.R.id.exam_web_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://member.mock-exam.example/mobilewap/wap/moniexam/login/loginExam.shtm?userID=10001&time="));
		// The URL must carry the subject id and a version, and pkey must be exactly 32 lowercase
		// hex characters followed by a random parameter.
		assertTrue(url, url.contains("&eduSubjectID=101&version=") && url.matches(".*&pkey=[0-9a-f]{32}&random=.*"));
	}

	@Test
	public void theRenewButtonFetchesTheCourseForOfflineUseAndShowsProgress() throws Exception {
		ExamHost.openCentre("student1", "pass1234");
		AppHost.click(ExamHost.group, "exam_renew_button");
		Intent service;
		// App start-up also queues services, so started intents are drained until the one naming
		// UpdateService turns up.
		do { // the service the button started, after those the start of the app started
			service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!UpdateService.class.getName().equals(service.getComponent().getClassName()));
		// Started services are only recorded, not run, so the service is built from that intent
		// and given one start command with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		// Polls at most 20 times at 300 ms each, stopping early once the finished text appears.
		for (int i = 0; i < 20 && !"试题更新完成".equals(ExamHost.text(ExamHost.group, "exam_progress_textview")); i++) {
			AppHost.settle(ExamHost.group, 300);
		}
		assertEquals("试题更新完成", ExamHost.text(ExamHost.group, "exam_progress_textview"));
		// the papers of the other bank and all questions are stored, without opening them
		assertEquals("9103", ExamHost.rows("select paperViewID from qz_paper where centerID = '802'"));
		assertEquals("7301,7302", ExamHost.rows("select questionID from qz_paper_question where paperID = 903 order by sequence"));
		assertEquals("2", ExamHost.rows("select count(*) from qz_question where _id in ('7201', '7202')"));
	}
}
