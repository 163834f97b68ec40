package com.obdera.chinaacc.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.faq.api.QuestionContentRenderer;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.ui.FaqBoardActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqDetailActivity;
import com.obdera.chinaacc.pad.faq.ui.TouchActivity;
import com.obdera.frame.widget.XListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** The FAQ tab: the member's questions two to a row, and a tap opens one. */
@RunWith(AppRunner.class)
public class FaqBoardTest {

	/** Logs student1 in as a returning user and opens the FAQ tab; returns the embedded board. */
	static FaqBoardActivity openBoard() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser("student1", "pass1234");
		ActivityGroup group = (ActivityGroup) AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		AppHost.settle(group, 1500);
		AppHost.click(group, "main_nav_faq_lay");
		FaqBoardActivity board = (FaqBoardActivity) group.getLocalActivityManager().getCurrentActivity();
		AppHost.settle(board, 2500);
		return board;
	}

	@Test
	public void boardListsMyQuestionsAndOpensOne() throws Exception {
		FaqBoardActivity board = openBoard();
		View page = board.getWindow().getDecorView();
		assertNotNull(AppHost.findText(page, "固定资产的折旧方法怎么选？"));
		assertNotNull(AppHost.findText(page, "等待回复"));

		AppHost.click(board, "ll_left");
		Intent next = AppHost.settle(board, 1000);
		assertEquals(FaqDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = AppHost.start(next);
		AppHost.settle(detail, 1000);
		View page2 = detail.getWindow().getDecorView();
		assertNotNull(AppHost.findText(page2, "按资产经济利益的预期消耗方式选择，一经确定不得随意变更。"));
		// the answer time the parser read shows beside the answer
		assertNotNull(AppHost.findText(page2, "2026-12-10 15:00:00"));
		// the voice plays, and the picture opens full screen
		AppHost.click(detail, "faq_mian_into_question_voice_palyer_LL");
		AppHost.settle(detail, 300);
		assertTrue(QuestionContentRenderer.player.isPlaying());
		AppHost.click(detail, "faq_mian_into_question_image_LL");
		Intent viewer = AppHost.settle(detail, 500);
		assertEquals(TouchActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://faq.school.example/mobile/faq/files/seed-9001.jpg", viewer.getStringExtra("path"));
		assertNotNull(AppHost.start(viewer).findViewById(R.id.imag));

		// a follow-up from the detail is saved under the question it follows
		AppHost.click(detail, "faq_mian_into_continue_ask");
		Activity ask = AppHost.followStarted(detail);
		FaqExamQuestionTest.submit(ask, "那残值率呢？");
		assertEquals("9001", FaqAskTest.lastStored("10001").getString("topicID"));
	}

	@Test
	public void loadMoreAppendsTheNextPageNotTheFirstAgain() throws Exception {
		FaqBoardActivity board = openBoard();
		XListView list = (XListView) board.findViewById(R.id.xlv_faq_board);
		// two questions to a row: a page of 30 fills 15 rows
		assertEquals(15, rows(list));
		// a change (here a draft saved) reloads the first page once; paging then goes on from the list
		saveDraft(board, "草稿", "2026-12-15 10:00:00");
		AppHost.settle(board, 1500);
		assertEquals(15, rows(list));
		// a load more that fails leaves the footer to be tapped again
		AppServer.get().down = true;
		AppHost.findText(list.getAdapter().getView(list.getCount() - 1, null, list), "查看更多").performClick();
		AppHost.settle(board, 1500);
		AppServer.get().down = false;
		// at the end of the list the user taps its footer
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		AppHost.findText(footer, "查看更多").performClick();
		AppHost.settle(board, 1500);
		// the seed holds 32 questions of student1, the oldest two come on the second page
		assertEquals(16, rows(list));
		View lastRow = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(15, null, list);
		assertNotNull(AppHost.findText(lastRow, "第29个问题：应收账款的坏账如何计提？"));
	}

	@Test
	public void twoDraftsSavedInARowComeFirstAboveTheServersFirstPage() throws Exception {
		FaqBoardActivity board = openBoard();
		for (String draft : new String[] {"草稿甲：折旧年限呢？", "草稿乙：残值率呢？"}) {
			AppHost.click(board, "固定资产的折旧方法怎么选？");
			Activity detail = AppHost.followStarted(board);
			AppHost.click(detail, "faq_mian_into_continue_ask");
			Activity ask = AppHost.followStarted(detail);
			AppHost.type(ask, "faq_ask_content", draft);
			AppHost.click(ask, "faq_hide");
			AppHost.click(ask, "保存");
			// back on the board, as when the ask screen closes; the saves' reloads come after
			new Instrumentation().callActivityOnPause(board);
			new Instrumentation().callActivityOnResume(board);
			AppHost.settle(board, 2500);
		}
		XListView list = (XListView) board.findViewById(R.id.xlv_faq_board);
		// one row of the two drafts, then the 30 questions of the first page, two to a row
		assertEquals(16, rows(list));
		View first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertNotNull(AppHost.findText(first, "草稿甲：折旧年限呢？"));
		assertNotNull(AppHost.findText(first, "草稿乙：残值率呢？"));
		assertNotNull(AppHost.findText(first, "未发布"));
		View second = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list);
		assertNotNull(AppHost.findText(second, "固定资产的折旧方法怎么选？"));
	}

	@Test
	public void draftsComeFirstAndAreDeletedOrSubmitted() throws Exception {
		FaqBoardActivity board = openBoard();
		saveDraft(board, "要删掉的草稿", "2026-12-15 10:00:00");
		FaqQuestion withFiles = saveDraft(board, "要提交的草稿", "2026-12-15 09:00:00");
		// the second keeps a photo and a voice note, which a resubmission sends along
		withFiles.setLastUpdate(file(board, "draft.jpg", "JPEG"));
		withFiles.setAskerName(file(board, "draft.amr", "#!AMR\n"));
		new QuestionDao(board).saveQuestion(withFiles);
		// back on the board, as when the ask screen closes
		new Instrumentation().callActivityOnPause(board);
		new Instrumentation().callActivityOnResume(board);
		AppHost.settle(board, 1500);
		View page = board.getWindow().getDecorView();
		assertNotNull(AppHost.findText(page, "未发布"));

		AppHost.click(board, "ll_left");
		AppHost.click(board, "删除");
		AppHost.settle(board, 1500);
		assertNull(AppHost.findText(page, "要删掉的草稿"));
		assertEquals(1, new QuestionDao(board).queryQuestions("10001").size());

		Thread.sleep(1000);
		AppHost.click(board, "ll_left");
		AppHost.click(board, "提交");
		AppHost.settle(board, 2500);
		assertEquals(0, new QuestionDao(board).queryQuestions("10001").size());
		assertEquals("要提交的草稿<img src=\"http://faq.school.example/mobile/faq/files/up-1.jpg\"/>"
				+ "<cdel_voice>http://faq.school.example/mobile/faq/files/up-2.amr</cdel_voice>",
				FaqAskTest.lastStored("10001").getString("content"));
	}

	static int rows(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** A follow-up kept as a draft, as the ask screen's "保存" stores it. */
	static FaqQuestion saveDraft(Context context, String text, String time) {
		FaqQuestion draft = new FaqQuestion();
		draft.setCreateTime(text);
		draft.setContent(time);
		draft.setTitle("网校答疑 " + text);
		draft.setLikeCount(2);
		draft.setTagName("10001");
		draft.setCourseId("301");
		draft.setVoiceUrl("402");
		draft.setAttachment("9001");
		draft.setSource(String.valueOf(time.hashCode()));
		new QuestionDao(context).saveQuestion(draft);
		return draft;
	}

	static String file(Context context, String name, String bytes) throws Exception {
		File file = new File(context.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes.getBytes("US-ASCII"));
		out.close();
		return file.getPath();
	}
}
