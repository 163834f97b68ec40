package com.obdera.chinaacc.pad.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.crypto.HashUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** Jobs 2 and 3: taking a paper, submitting it, its score and the review; and the rules they rest on. */
@RunWith(AppRunner.class)
public class ExamPaperTest {

	@Test
	public void aPapersQuestionsAreFetchedStoredAndAnswered() throws Exception {
		ExamHost.openCentre("student1", "pass1234");
		ExamActivity exam = ExamHost.openPaper("allNumLayout");
		assertEquals("7101,7102,7103,7104,7105", ExamHost.rows("select questionID from qz_paper_question where paperID = 901 order by partID"));
		assertEquals("ABCD", ExamHost.rows("select group_concat(quesValue, '') from qz_question_option where questionID = '7101'"));
		// the question's image is saved, and its text points at the saved copy
		String image = Environment.getExternalStorageDirectory().getPath() + "/schoolpad/image/"
				+ HashUtil.hash("http://image.school.example/exam/7101.jpg") + ".gif";
		assertTrue(new File(image).length() > 0);
		assertTrue(ExamHost.rows("select content from qz_question where _id = '7101'").contains(image));

		String started = ExamHost.text(exam, "useTimeTextView");
		AppHost.click(exam, "核算和监督");
		assertEquals("1", ExamHost.text(exam, "countTextView"));
		assertEquals("/5", ExamHost.text(exam, "allCountTextView"));
		AppHost.settle(exam, 300);
		assertNotEquals(started, ExamHost.text(exam, "useTimeTextView"));
		// each part's grid is as tall as its rows of whole cells
		android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) AppHost.find(exam, "questionListLayout")).getChildAt(1);
		assertEquals(grid.getChildAt(0).getHeight() + 8, grid.getHeight());
		// the grid jumps (its cells are numbered within each part)
		AppHost.click(exam, "2");
		assertEquals("2.会计主体假设规定了会计核算的（ ）。", ExamHost.text(exam, "questionTopicTextView"));
		for (int i = 0; i < 3; i++) {
			AppHost.click(exam, "Button_NextQuestion");
		}
		assertEquals("1.简述会计核算的基本前提。", ExamHost.text(exam, "questionTopicTextView"));
		AppHost.type(exam, "inputAnswerEditText", "会计主体、持续经营");
		assertEquals("2", ExamHost.text(exam, "countTextView"));
		// a backspace that leaves text keeps the question answered
		android.text.Editable typed = ((android.widget.EditText) AppHost.find(exam, "inputAnswerEditText")).getText();
		typed.delete(typed.length() - 1, typed.length());
		assertEquals("2", ExamHost.text(exam, "countTextView"));
		// the submit dialog has its two buttons, and closes without submitting
		AppHost.click(exam, "Button_SubmitExam");
		AppHost.click(exam, "取消");
		assertEquals(null, AppHost.showingDialog());
		assertFalse(exam.isFinishing());
	}

	/** Answers the five questions of 第一章: right, wrong, right (multi), right (judge), text. */
	static ExamActivity submitFirstPaper() throws Exception {
		ExamHost.openCentre("student1", "pass1234");
		ExamActivity exam = ExamHost.openPaper("allNumLayout");
		for (String tap : new String[] {"核算和监督", "Button_NextQuestion", "时间范围", "Button_NextQuestion", "可靠性",
				"相关性", "可比性", "Button_NextQuestion", "错误", "Button_NextQuestion"}) {
			AppHost.click(exam, tap);
		}
		AppHost.type(exam, "inputAnswerEditText", "会计主体、持续经营");
		AppHost.click(exam, "Button_SubmitExam");
		AppHost.click(exam, "确定");
		Intent review = AppHost.settle(exam, 5000);
		// the submit thread finishes the answering screen just after it starts the review
		for (int i = 0; i < 50 && !exam.isFinishing(); i++) {
			Thread.sleep(20);
		}
		assertTrue(String.valueOf(review), exam.isFinishing());
		return (ExamActivity) AppHost.start(review);
	}

	@Test
	public void submittingScoresEachAnswerStoresItAndOpensTheReview() throws Exception {
		ExamActivity review = submitFirstPaper();
		AppHost.settle(review, 1500);
		assertEquals(1, review.getIntent().getIntExtra("cmd", -1));
		// the submit thread ends once the review is open
		for (int i = 0; i < 50 && submitThreadRuns(); i++) {
			Thread.sleep(20);
		}
		assertFalse(submitThreadRuns());
		// single, multiple and judge questions score when the chosen values are the answer; text scores 0
		assertEquals("6.0", ExamHost.rows("select totalScore from qz_member_paper_score where userid = '10001' and paperviewID = '9101'"));
		assertEquals("7101:1:B:2.0,7102:0:B:0,7103:1:ABD:3.0,7104:1:B:1.0,7105:2:会计主体、持续经营:0", ExamHost.rows(
				"select questionID || ':' || result || ':' || userAnswer || ':' || userScore from qz_member_paper_question order by questionID"));
		assertEquals("7102:B", ExamHost.rows("select questionID || ':' || userAnswer from qz_member_question_error where userid = '10001'"));
		assertEquals("5", ExamHost.rows("select count(*) from qz_member_done_question where paperViewID = '9101' and userid = '10001'"));

		assertEquals("6.0", ExamHost.text(review, "scoreTextView"));
		assertEquals("3", ExamHost.text(review, "rightTextView"));
		assertEquals("1", ExamHost.text(review, "wrongTextView"));
		assertEquals("回答正确", ExamHost.text(review, "userAnswerTextView"));
		assertEquals("B", ExamHost.text(review, "questionanswerTextView"));
		assertEquals("会计的基本职能是核算和监督。", ExamHost.text(review, "questionResolveTextView"));
		AppHost.click(review, "Button_NextQuestion");
		assertEquals("回答错误", ExamHost.text(review, "userAnswerTextView"));
		for (int i = 0; i < 3; i++) {
			AppHost.click(review, "Button_NextQuestion");
		}
		// the text question shows what was typed
		assertEquals("会计主体、持续经营", ExamHost.text(review, "userAnswerTextView"));
	}

	@Test
	public void practiceSubsetsHoldTheQuestionsTheirTitlesName() throws Exception {
		ExamActivity review = submitFirstPaper();
		AppHost.click(review, "Button_favorite");
		review.finish();
		// back on the practice tab, the paper's counts and the course's totals follow the answers
		ExamHost.comeBack();
		Activity centre = ExamHost.group;
		assertEquals("0", ExamHost.text(centre, "undoNumTextView"));
		assertEquals("1", ExamHost.text(centre, "mistakeNumTextView"));
		assertEquals("1", ExamHost.text(centre, "favoriteNumTextView"));
		assertEquals("4", ExamHost.text(centre, "total_exam"));
		assertEquals("75", ExamHost.text(centre, "right_exam"));
		String[][] subsets = {{"mistakeNumLayout", "错题", "7102"}, {"favoriteNumLayout", "收藏试题", "7101"}};
		for (String[] subset : subsets) {
			ExamActivity practice = ExamHost.openPaper(subset[0]);
			assertEquals(subset[1], ExamHost.text(practice, "questionListTitleTextView"));
			assertEquals("/1", ExamHost.text(practice, "allCountTextView"));
			practice.finish();
		}
		// every question was answered: nothing is left undone, and the screen says so and closes
		ExamActivity undone = ExamHost.openPaper("undoNumLayout");
		assertTrue(undone.isFinishing());
		assertEquals("此试卷暂时没有试题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausingKeepsTheAnswersAndTheTimeForTheNextStart() throws Exception {
		ExamHost.openCentre("student1", "pass1234");
		ExamActivity exam = ExamHost.openPaper("allNumLayout");
		AppHost.click(exam, "核算和监督");
		AppHost.click(exam, "Button_NextQuestion");
		AppHost.settle(exam, 300);
		// the course's other paper (centre 802, paper 903) has answers saved too
		File other = new File(exam.getFilesDir(), "201/802-903");
		other.getParentFile().mkdirs();
		assertTrue(other.createNewFile());
		AppHost.back(exam);
		AppHost.click(exam, "暂停做题");
		assertTrue(exam.isFinishing());
		int paused = seconds(ExamHost.text(exam, "useTimeTextView"));

		ExamActivity again = ExamHost.openPaper("allNumLayout");
		assertEquals("1", ExamHost.text(again, "countTextView"));
		assertEquals("2.会计主体假设规定了会计核算的（ ）。", ExamHost.text(again, "questionTopicTextView"));
		assertTrue(seconds(ExamHost.text(again, "useTimeTextView")) > paused);
		// the saved state is used once: a third start begins afresh
		AppHost.back(again);
		AppHost.click(again, "取消");
		assertFalse(again.isFinishing());
		assertTrue(other.exists());
	}

	@Test
	public void staleQuestionsAreFetchedAgainAndFreshOnesAreNot() throws Exception {
		ExamHost.openCentre("student1", "pass1234");
		ExamHost.openPaper("allNumLayout").finish();
		AppServer.get().calls.clear();
		ExamHost.openPaper("allNumLayout").finish();
		assertFalse(AppServer.get().calls.contains("/mobile/exam/getPaperQuestions.shtm"));

		CacheUpdater.clear();
		ExamActivity exam = ExamHost.openPaper("allNumLayout");
		assertTrue(AppServer.get().calls.contains("/mobile/exam/getPaperQuestions.shtm"));
		assertEquals("/5", ExamHost.text(exam, "allCountTextView"));
	}

	private static boolean submitThreadRuns() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("ResultSubmitThread")) {
				return true;
			}
		}
		return false;
	}

	private static int seconds(String clock) {
		return Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3, 5));
	}
}
