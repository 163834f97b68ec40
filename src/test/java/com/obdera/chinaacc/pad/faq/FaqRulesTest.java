/*
 * Checks two rules behind asking. A category chosen on the chapter screen decides the submit code
 * and so the server path. A member without a course can ask only while the free quota lasts. Both
 * tests drive the screens through AppHost and read results from the stub server's call log,
 * lastStored and the settings store.
 */
package com.obdera.chinaacc.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;
import com.obdera.chinaacc.pad.faq.ui.FaqBoardActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqMajorActivity;
import com.obdera.chinaacc.pad.faq.ui.SelectChapterActivity;

import android.app.ActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The rules the asking rests on: the submit type a category gives, the free-question quota. */
@RunWith(AppRunner.class)
public class FaqRulesTest {

	@Test
	public void aCategoryWithCodeTwoSavesAsAQuestionFaqAndAnEmptyQuestionIsRefused() throws Exception {
		FaqExamQuestionTest.loggedIn();
		// The category is built by hand with these setters rather than loaded, and it reaches the
		// chapter screen as the category extra.
		FaqStatistics category = new FaqStatistics();
		category.setTotal(404);
		category.setCount(302);
		category.setRank(21);
		category.setLabel("教材问题");
		Activity chapters = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SelectChapterActivity.class)
				.putExtra("category", category).putExtra("CourseName", "经济法基础"));
		AppHost.settle(chapters, 1000);
		// Entering question number 12 and tapping next starts the ask screen, whose code extra
		// must be 2.
		AppHost.type(chapters, "et_number", "12");
		AppHost.click(chapters, "bt_next");
		Activity ask = AppHost.followStarted(chapters);
		assertEquals("2", ask.getIntent().getStringExtra("code"));

		// An empty submit is refused with a toast; the screen stays open and no save reaches the
		// server.
		AppHost.click(ask, "tv_submit");
		assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!ask.isFinishing() && !AppServer.get().calls.contains("/mobile/faq/saveQuestionFaq.shtm"));
		FaqExamQuestionTest.submit(ask, "第12题的答案对吗？");
		assertTrue(AppServer.get().calls.contains("/mobile/faq/saveQuestionFaq.shtm"));
		assertEquals("第12题的答案对吗？", FaqAskTest.lastStored("10001").getString("content"));
	}

	@Test
	public void aMemberWithoutCourseAsksFromTheFreeQuotaUntilItIsUsed() throws Exception {
		// Opens a subject the member has not bought, so the board's ask button leads to the majors
		// screen rather than the course list.
		ActivityGroup group = AppHost.openSubjectNotBought();
		AppHost.click(group, "main_nav_faq_lay");
		FaqBoardActivity board = (FaqBoardActivity) group.getLocalActivityManager().getCurrentActivity();
		AppHost.settle(board, 2000);

		AppHost.click(board, "rightButton");
		Activity majors = AppHost.followStarted(board);
		assertEquals(FaqMajorActivity.class, majors.getClass());
		AppHost.settle(majors, 500);
		AppHost.click(majors, "初级会计职称");
		AppHost.click(majors, "初级会计实务");
		Activity categories = AppHost.followStarted(majors);
		AppHost.settle(categories, 1000);
		AppHost.click(categories, "课程问题");
		// Picking a category starts the chapter screen, which starts the ask screen itself, hence
		// the two followStarted calls.
		Activity ask = AppHost.followStarted(AppHost.followStarted(categories));
		FaqExamQuestionTest.submit(ask, "没买课也能问吗？");
		// Settling the board lets the save's reply update the quota stored for 10002 before it is
		// read.
		AppHost.settle(board, 1000);
		// the server counts the free question and the app keeps what is left
		assertEquals("2", AppSettings.getInstance().getFreeAskTimes("10002"));

		// With the quota at 0 the same button starts nothing and shows the toast saying the three
		// free questions are used.
		AppSettings.getInstance().saveFreeFaqCount("10002", "0");
		AppHost.click(board, "rightButton");
		assertNull(AppHost.settle(board, 500));
		assertEquals("您已用完3次免费提问，快来购买课程吧", ShadowToast.getTextOfLatestToast());
	}
}
