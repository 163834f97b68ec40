package com.obdera.chinaacc.pad.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;

/** Job 1: the practice tab lists the course's question banks and the papers of the chosen one. */
@RunWith(AppRunner.class)
public class ExamCentreTest {

	@Test
	public void banksAndPapersOfTheCourseAreShownAndStored() throws Exception {
		CenterPaperActivity centre = ExamHost.openCentre("student1", "pass1234");
		assertTrue(AppServer.get().calls.contains("/mobile/exam/getCenters.shtm"));
		assertEquals("章节练习", ExamHost.text(centre, "centerTitleTextView"));
		assertEquals("第一章 会计概述", ExamHost.text(centre, "nameTextView"));
		assertEquals("5", ExamHost.text(centre, "allNumTextView"));
		assertEquals("801,802", ExamHost.rows("select centerID from qz_center where userID = ? order by sequence", "10001"));
		assertEquals("9101,9102", ExamHost.rows("select paperViewID from qz_paper where centerID = '801' and paperOpenStatus = 1 order by sequence"));
		assertEquals("951,952,953,954", ExamHost.rows("select partID from qz_paper_part where paperID = 901 order by sequence"));

		// the other bank's papers, on a tap
		AppHost.click(centre, "模拟试题");
		AppHost.settle(ExamHost.group, 1500);
		assertEquals("模拟试题（一）", ExamHost.text(centre, "nameTextView"));
	}

	@Test
	public void pullingRefreshesTheBanksAndOfflineTheStoredOnesStay() throws Exception {
		CenterPaperActivity centre = ExamHost.openCentre("student1", "pass1234");
		AppServer.get().calls.clear();
		// a finger on the list's second row (the other bank) pulls it down
		AppHost.pull(AppHost.find(centre, "examCenterListView"), 30, 80);
		AppHost.settle(ExamHost.group, 1500);
		// the pull took the gesture: the other bank, under the finger, was not tapped as it let go
		assertEquals("[/mobile/exam/getCenters.shtm]", AppServer.get().calls.toString());

		AppHost.goOffline(AppServer.get());
		AppHost.pull(AppHost.find(centre, "examCenterListView"), 30, 80);
		AppHost.settle(ExamHost.group, 500);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals("章节练习", ExamHost.text(centre, "centerTitleTextView"));
		// a stored paper whose questions were never fetched closes, asking for the network
		int toasts = ShadowToast.shownToastCount();
		assertTrue(ExamHost.openPaper("allNumLayout").isFinishing());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		AppHost.click(centre, "模拟试题"); // its papers were never fetched: none stored, none shown
		assertEquals("第一章 会计概述", ExamHost.rows("select paperName from qz_paper where paperViewID = '9101'"));
		assertNull(AppHost.findText(AppHost.find(centre, "examPaperListView"), "第一章 会计概述"));
	}

	@Test
	public void aRefreshWithoutTheChosenBankShowsTheFirst() throws Exception {
		CenterPaperActivity centre = ExamHost.openCentre("student1", "pass1234");
		AppHost.click(centre, "模拟试题");
		AppHost.settle(ExamHost.group, 1500);
		// the server drops 模拟试题, the last bank, which is the one chosen
		Object data = ReflectionHelpers.getField(AppServer.get(), "data");
		Object banks = data.getClass().getMethod("getJSONArray", String.class).invoke(data, "examCenters");
		banks.getClass().getMethod("remove", int.class).invoke(banks, 1);
		AppHost.pull(AppHost.find(centre, "examCenterListView"), 30, 80);
		AppHost.settle(ExamHost.group, 1500);
		assertEquals("801", ExamHost.rows("select centerID from qz_center where userID = ?", "10001"));
		assertEquals("章节练习", ExamHost.text(centre, "centerTitleTextView"));
		assertEquals("第一章 会计概述", ExamHost.text(centre, "nameTextView"));
	}

}
