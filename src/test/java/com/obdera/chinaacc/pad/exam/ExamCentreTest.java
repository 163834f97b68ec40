package com.obdera.chinaacc.pad.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}
