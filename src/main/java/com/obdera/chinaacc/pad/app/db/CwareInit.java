package com.obdera.chinaacc.pad.app.db;

import android.content.ContentValues;

import com.obdera.frame.db.DBHelper;

/** The cwares each user may study, kept in course_user_cware. */
public class CwareInit {

	private static boolean created;

	/**
	 * Creates the table when the database lacks it.
	 */
	public static synchronized void init() {
		if (!created) {
			DBHelper.getInstance().execSQL("CREATE TABLE IF NOT EXISTS course_user_cware"
					+ " (uid TEXT, courseid TEXT, cwID TEXT, mobileopen TEXT, enddate TEXT,"
					+ " downloadopen NUMERIC, deleted NUMERIC, updatetime TEXT, cwareclassid TEXT)");
			created = true;
		}
	}

	/**
	 * Marks every stored cware of the user's subject once more as missing from the server's list;
	 * saveUpdateInfo resets the mark of each cware the list still holds.
	 */
	public static void clearUpdateInfo(String uid, String subjectId) {
		init();
		DBHelper.getInstance().execSQL(
				"update course_user_cware set deleted = ifnull(deleted,0) + 1 where uid = ? and courseid = ?",
				new Object[] { uid, subjectId });
	}

	/**
	 * Stores a cware of the user's subject as the server lists it.
	 */
	public static void saveUpdateInfo(String uid, String subjectId, String cwId, String endDate,
			String mobileOpen, String updateTime, String cwareClassId) {
		init();
		ContentValues values = new ContentValues();
		values.put("mobileopen", mobileOpen);
		values.put("enddate", endDate);
		values.put("updatetime", updateTime);
		values.put("cwareclassid", cwareClassId);
		values.put("deleted", 0);
		String[] args = { uid, subjectId, cwId };
		int rows = DBHelper.getInstance().update("course_user_cware", values,
				"uid = ? and courseid = ? and cwID = ?", args);
		if (rows <= 0) {
			values.put("uid", uid);
			values.put("courseid", subjectId);
			values.put("cwID", cwId);
			DBHelper.getInstance().insert("course_user_cware", null, values);
		}
	}
}
