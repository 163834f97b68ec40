package com.obdera.chinaacc.pad.app.db;

import com.obdera.frame.db.DBHelper;

/** Creates the table of the subjects each user has bought when the database lacks it. */
public class CourseInit {

	private static boolean created;

	public static synchronized void init() {
		if (!created) {
			DBHelper.getInstance().execSQL("CREATE TABLE IF NOT EXISTS course_user_course"
					+ " (uid TEXT, courseid TEXT, subjectname TEXT, boardid TEXT, courseeduid TEXT,"
					+ " disporder TEXT, sitecourseid TEXT, downloadOpen NUMERIC, enddate TEXT, deleted NUMERIC)");
			created = true;
		}
	}
}
