/*
 * Seeds the database with unsent history, study actions and exam scores, logs in, and runs the
 * services the login started. It then checks what the stub server received and how local rows were
 * marked or removed. A connectivity broadcast then runs the sync again, with the server's call log
 * cleared first. That run must not resend a score already marked.
 */
package com.obdera.chinaacc.pad.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.dialog.LoginDialogTest;
import com.obdera.frame.db.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppServer;

/** The background sync that the login starts, and again on a connectivity change. */
@RunWith(AppRunner.class)
public class SyncServiceTest {

	/**
	 * Returns the first column of the first row as text. Callers pass count or single-row queries,
	 * so a row is always there.
	 */
	private static String count(String sql) {
		Cursor c = DBHelper.getInstance().rawQuery(sql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	@Test
	public void syncUploadsWhatIsUnsentMarksItAndFetchesTheServers() throws Exception {
		Activity major = LoginDialogTest.openLoginDialog();
		DBHelper db = DBHelper.getInstance();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// This time is eight days back and is used for rows meant to be old.
		String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 8 * 86400000L));
		db.execSQL("insert into History(_id,Uid,CwareID,HistoryTime,LastPlayPosition,subjectid) values(?,?,?,?,?,?)",
				new Object[] {"v6002-03", "10001", "6002", now, 300, "101"});
		for (int i = 10; i < 40; i++) { // another user's, on this tablet: 30 actions, the courseware before
			db.execSQL("insert into user_study_action(cwareID,studyTime,videoPlayposition,duration,videoID,jyID,user_id)"
					+ " values(?,?,?,?,?,?,?)", new Object[] {"6001", old.substring(0, 17) + i, "60", "60", "v6001-01", "j0", "10002"});
		}
		db.execSQL("insert into user_study_action(cwareID,studyTime,videoPlayposition,duration,videoID,jyID,user_id)"
				+ " values(?,?,?,?,?,?,?)", new Object[] {"6002", now, "300", "125", "v6002-03", "j1", "10001"});
		db.execSQL("insert into qz_paper(paperViewID,centerID) values(?,?)", new Object[] {"pv1", "c1"});
		// Two scores for the same paper, one new and one eight days old. Only the new one is later
		// checked for its mark.
		for (String created : new String[] {now, old}) {
			db.execSQL("insert into qz_member_paper_score(paperviewID,siteCourseID,paperScore,totalScore,spendTime,userid,"
					+ "createTime) values(?,?,?,?,?,?,?)", new Object[] {"pv1", 201, "80", "100", 600, "10001", created});
		}
		// The answer row links to score row 1, the first score inserted, and its userScore 5 must
		// appear in the uploaded answers.
		db.execSQL("insert into qz_member_paper_question(paperScoreID,questionID,userAnswer,userScore) values(1,'q1','A','5')");

		LoginDialogTest.login(major, "student1", "pass1234");
		// Services are run by hand. The login must have started SyncService first.
		List<Service> started = AppHost.runStartedServices();
		assertTrue(started.get(0) instanceof SyncService);
		AppHost.settle(major, 3000);

		AppServer server = AppServer.get();
		assertTrue(server.json("playHistories").contains("\"v6002-03\""));
		// After upload, no history row is left without a sync status.
		assertEquals("0", count("select count(*) from History where synstatus is null"));
		assertTrue(server.json("studyActions").contains("\"10001\""));
		// Uploaded actions of the logged-in user are deleted. The other user's 30 rows stay, so
		// the sync touches only the current user.
		assertEquals("0", count("select count(*) from user_study_action where user_id = '10001'"));
		assertEquals("30", count("select count(*) from user_study_action where user_id = '10002'"));
		JSONArray scores = new JSONArray(server.json("examScores"));
		JSONObject sent = scores.getJSONObject(scores.length() - 1);
		assertEquals("10001", sent.getString("userID"));
		assertEquals("5", sent.getJSONArray("answers").getJSONObject(0).getString("userScore"));
		// The paperScoreID sent for the new score is written into its synstatus column. That mark
		// is what stops a second upload.
		assertEquals(sent.getString("paperScoreID"),
				count("select synstatus from qz_member_paper_score where createTime = '" + now + "'"));
		// the history the server keeps for the member comes down
		assertEquals("1", count("select count(*) from History where _id = '7002' and Uid = '10001'"));
		// The service stops itself when the sync is done.
		assertTrue(shadowOf(started.get(0)).isStoppedBySelf());

		// a connectivity change syncs again, and sends nothing twice
		server.calls.clear();
		AppHost.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.settle(major, 3000);
		assertTrue(server.calls.contains("/mobile/exam/submitPaperScore.shtm"));
		// The submit path is still called, yet the stored score count is unchanged, so the marked
		// score was not sent again.
		assertEquals(scores.length(), new JSONArray(server.json("examScores")).length());
		assertEquals("0", count("select count(*) from History where synstatus is null"));
	}
}
