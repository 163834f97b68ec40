package com.obdera.chinaacc.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.ui.FaqNewAskActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqTopicActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** Questions on an exam question (from the exam screen), and asking from there or from the player. */
@RunWith(AppRunner.class)
public class FaqExamQuestionTest {

	static void loggedIn() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		AppHost.settle(AppHost.startLauncher(), 8000);
	}

	/** Writes the question, submits it and waits for the ask screen to close. */
	static void submit(Activity ask, String text) throws Exception {
		AppHost.type(ask, "faq_ask_content", text);
		AppHost.click(ask, "tv_submit");
		for (int i = 0; i < 40 && !ask.isFinishing(); i++) {
			AppHost.settle(ask, 100);
		}
		assertTrue(ask.isFinishing());
	}

	@Test
	public void examQuestionListsItsQuestionsAndAskingThereIsGated() throws Exception {
		loggedIn();
		// the extras the exam screen gives
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqTopicActivity.class)
				.putExtra("siteCourseID", "201").putExtra("QNo", "3003").putExtra("QNoName", "单选题 第3题")
				.putExtra("QNoPaperName", "第一章 练习").putExtra("type", 1);
		Activity topic = AppHost.start(intent);
		AppHost.settle(topic, 1500);
		assertNotNull(AppHost.findText(topic.getWindow().getDecorView(), "这道题为什么选B？"));
		assertNotNull(AppHost.findText(topic.getWindow().getDecorView(), "因为B符合收入确认的五步法。"));

		// no purchase: "我要问" asks for a login or a purchase, and opens no ask screen
		AppHost.click(topic, "faq_iwant_ask");
		assertNull(AppHost.settle(topic, 500));
		assertNotNull(AppHost.showingDialog());
		AppHost.back(topic);

		// test code only: the member has bought the course and has questions left
		UserSession.setHasSequence(true);
		AppSettings.getInstance().saveFreeFaqCount("10001", "3");
		AppHost.click(topic, "faq_iwant_ask");
		Activity ask = AppHost.followStarted(topic);
		assertEquals(2, ask.getIntent().getIntExtra("type", 0));
		submit(ask, "D为什么不对？");
		assertTrue(AppServer.get().calls.contains("/mobile/faq/saveQuestionFaq.shtm"));
		AppHost.settle(topic, 1500);
		JSONObject saved = FaqAskTest.lastStored("10001");
		assertEquals("D为什么不对？", saved.getString("content"));
	}

	@Test
	public void askingFromThePlayerSavesToTheLecture() throws Exception {
		loggedIn();
		// the extras the player gives
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqNewAskActivity.class)
				.putExtra("siteCourseID", "301").putExtra("QNo", "7001").putExtra("type", 3)
				.putExtra("url", "http://image.school.example/paper/5001/div1.html").putExtra("from", "<<初级会计实务>>第1讲")
				.putExtra("cName", "初级会计实务 第1讲");
		Activity ask = AppHost.start(intent);
		AppHost.settle(ask, 1000);
		submit(ask, "这一讲的例题没听懂");
		assertTrue(AppServer.get().calls.contains("/mobile/faq/saveFaqLecture.shtm"));
		assertEquals("提问成功，网校老师将在24小时内解答，敬请关注", ShadowToast.getTextOfLatestToast());
	}
}
