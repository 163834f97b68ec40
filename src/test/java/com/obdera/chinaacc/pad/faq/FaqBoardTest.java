package com.obdera.chinaacc.pad.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.faq.ui.FaqBoardActivity;
import com.obdera.chinaacc.pad.faq.ui.FaqDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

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
		assertNotNull(AppHost.findText(detail.getWindow().getDecorView(), "按资产经济利益的预期消耗方式选择，一经确定不得随意变更。"));
	}
}
