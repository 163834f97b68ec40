package com.obdera.chinaacc.pad.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.database.Cursor;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.exam.ui.CenterPaperActivity;
import com.obdera.chinaacc.pad.exam.ui.ExamActivity;
import com.obdera.frame.db.DBHelper;

import org.robolectric.RuntimeEnvironment;

/** The exam tests' way in, as a user goes: log in, pick the subject, open the practice tab. */
final class ExamHost {

	static ActivityGroup group;

	private ExamHost() {
	}

	/** A returning member on the practice tab of 初级会计实务, its centres and papers loaded. */
	static CenterPaperActivity openCentre(String user, String password) throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		AppHost.storeReturningUser(user, password);
		if (user.equals("student2")) { // the seed enrols student2 in nothing: no subject of theirs is stored
			DBHelper.getInstance().execSQL("delete from course_user_course where uid = ?", new Object[] {"10002"});
		}
		Activity majors = AppHost.start(AppHost.settle(AppHost.startLauncher(), 8000));
		if (majors instanceof ActivityGroup) { // the course tab's back to the majors
			AppHost.click(majors, "titleBarBack");
			majors = AppHost.followStarted(majors);
		}
		AppHost.settle(majors, 2000);
		AppHost.click(majors, "初级会计职称");
		AppHost.click(majors, "初级会计实务");
		group = (ActivityGroup) AppHost.start(AppHost.settle(majors, 2000));
		AppHost.click(group, "main_nav_exam_lay");
		AppHost.settle(group, 2500);
		return (CenterPaperActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps a count of the first paper shown (全部, 未做, 错题 or 收藏) and opens the exam screen. */
	static ExamActivity openPaper(String count) throws Exception {
		AppHost.click(group, count);
		ExamActivity exam = (ExamActivity) AppHost.start(shadowOf(group).getNextStartedActivity());
		AppHost.settle(exam, 2500);
		return exam;
	}

	/** The tab group comes to the front again, as when the screen over it closes. */
	static void comeBack() throws Exception {
		android.app.Instrumentation host = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		host.callActivityOnPause(group);
		host.callActivityOnResume(group);
		AppHost.settle(group, 500);
	}

	/** The first column of each row the query gives, joined by commas. */
	static String rows(String sql, String... args) {
		Cursor c = DBHelper.getInstance().rawQuery(sql, args);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			out.append(out.length() == 0 ? "" : ",").append(c.getString(0));
		}
		c.close();
		return out.toString();
	}

	static String text(Activity activity, String id) {
		return ((android.widget.TextView) AppHost.find(activity, id)).getText().toString();
	}

	static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
