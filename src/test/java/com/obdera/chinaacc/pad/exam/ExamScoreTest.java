/*
 * Checks how exam scores move between the local score table and the server: a submitted paper is
 * uploaded and then listed on the records screen, the uploader sends only some rows, and the
 * syncer's download does not duplicate rows. Each test reads state back through SQL on
 * qz_member_paper_score and related tables. The upload tests also look for the server's submit
 * path in the stub server's call log.
 */
package com.obdera.chinaacc.pad.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.sync.ExamRecordSyncer;
import com.obdera.chinaacc.pad.exam.dao.ExamRecordDao;
import com.obdera.chinaacc.pad.exam.task.ExamScoreUploader;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;
import com.obdera.chinaacc.pad.exam.ui.RecordActivity;
import com.obdera.frame.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** Jobs 5 and 6: the score records, and the scores synced with the server. */
@RunWith(AppRunner.class)
public class ExamScoreTest {

	@Test
	public void aSubmittedScoreIsUploadedAndListedInTheRecords() throws Exception {
		// Submitting paper 9101 through the paper flow is what creates the score row checked
		// below.
		ExamActivity review = ExamPaperTest.submitFirstPaper();
		// uploaded at once (auto sync is on), and marked with the id the server gave it
		assertTrue(AppServer.get().calls.toString(), AppServer.get().calls.contains("/mobile/exam/submitPaperScore.shtm"));
		// A synstatus of 50002 is the id the server returned; an unsent row keeps a null
		// synstatus, as the next test shows.
		assertEquals("50002", ExamHost.rows("select synstatus from qz_member_paper_score where paperviewID = '9101'"));
		review.finish();
		ExamHost.comeBack();

		// Opens the records screen from the centre and waits so its list can load before the first
		// row's name and score are read.
		AppHost.click(ExamHost.group, "exam_record_button");
		RecordActivity records = (RecordActivity) AppHost.followStarted(ExamHost.group);
		AppHost.settle(records, 1500);
		assertEquals("第一章 会计概述", ExamHost.text(records, "nameTextView"));
		assertEquals("6.0", ExamHost.text(records, "scoreTextView"));
	}

	@Test
	public void uploadSendsOnlyRecentUnsyncedScoresOfTheMember() throws Exception {
		ExamHost.openCentre("student1", "pass1234"); // the papers are stored
		ExamRecordDao dao = new ExamRecordDao(ExamHost.app());
		// Four rows for course 201: fresh is recent and unsent for member 10001; old is the same
		// but is backdated eight days below; synced already carries status 777; other belongs to
		// member 10002.
		int fresh = dao.insertPaperScore("201", 13, "9101", "10001", 6f, 100);
		int old = dao.insertPaperScore("201", 13, "9101", "10001", 4f, 90);
		int synced = dao.insertPaperScore("201", 4, "9102", "10001", 2f, 80);
		int other = dao.insertPaperScore("201", 4, "9102", "10002", 2f, 80);
		DBHelper.getInstance().execSQL("update qz_member_paper_score set createTime = datetime('now', 'localtime', '-8 days') where _id = ?",
				new Object[] {old});
		DBHelper.getInstance().execSQL("update qz_member_paper_score set synstatus = '777' where _id = ?", new Object[] {synced});

		// Uploading for 10001 should touch only fresh: old is past the age window, synced already
		// has a status and other is another member, so the values in _id order are
		// 50002,null,777,null.
		new ExamScoreUploader(ExamHost.app()).uploadRecords("10001");
		// ifnull turns a missing status into the literal null, so the four values join into one
		// string that can be compared.
		assertEquals("50002,null,777,null", ExamHost.rows("select ifnull(synstatus, 'null') from qz_member_paper_score where _id in (?,?,?,?) order by _id",
				"" + fresh, "" + old, "" + synced, "" + other));
	}

	@Test
	public void theServersScoresAreFetchedOnce() throws Exception {
		ExamHost.openCentre("student1", "pass1234");
		// Fetching twice and settling after each must still leave one score row, one row per
		// question and one error entry, so a repeated fetch inserts nothing again.
		for (int i = 0; i < 2; i++) {
			new ExamRecordSyncer(ExamHost.app()).fetchOnlineRecords();
			AppHost.settle(ExamHost.group, 1500);
		}
		assertEquals("50001:2:95", ExamHost.rows("select synstatus || ':' || totalScore || ':' || spendTime from qz_member_paper_score where userid = '10001'"));
		assertEquals("7201:1,7202:0", ExamHost.rows("select questionID || ':' || result from qz_member_paper_question order by questionID"));
		assertEquals("7202", ExamHost.rows("select questionID from qz_member_question_error where userid = '10001'"));
	}
}
