/*
 * Replaces two tables with narrow old schemas, seeds one course row for user 10001, runs the
 * upgrader against the Robolectric application, then reads each table's CREATE statement from
 * sqlite_master to check for the added columns and the seeded user's data.
 */
package com.obdera.chinaacc.pad.app.db;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.frame.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** An old database gets the columns that the current code reads. */
@RunWith(AppRunner.class)
public class DatabaseUpgraderTest {

	@Test
	public void oldTablesGetTheirNewColumns() throws Exception {
		DBHelper db = DBHelper.getInstance();
		db.execSQL("drop table course_user_course");
		db.execSQL("create table course_user_course (uid TEXT, courseid TEXT)");
		db.execSQL("drop table CWARE");
		db.execSQL("create table CWARE (_id TEXT, CwareName TEXT, CwID TEXT)");
		// The final hasData("10001") assertion depends on this seeded row.
		db.execSQL("insert into course_user_course (uid, courseid) values (?, ?)", new Object[] {"10001", "101"});

		new DatabaseUpgrader(RuntimeEnvironment.getApplication()).upgrade();

		String courses = schema("course_user_course");
		// contains is a substring test on the whole statement, not a match against parsed column
		// names.
		for (String column : new String[] {"enddate", "boardid", "deleted", "courseeduid", "subjectname"}) {
			assertTrue(column, courses.contains(column));
		}
		String cwares = schema("CWARE");
		assertTrue(cwares.contains("cid"));
		assertTrue(cwares.contains("mobileopen"));
		assertTrue(ClassSequenceStorage.hasData("10001"));
	}

	private static String schema(String table) {
		// Assumes the table exists, since the result of moveToFirst is not checked before
		// getString.
		Cursor c = DBHelper.getInstance().rawQuery("select sql from sqlite_master where tbl_name = ?", new String[] {table});
		c.moveToFirst();
		// Lowercasing lets column names match whatever case the upgrader used.
		String sql = c.getString(0).toLowerCase();
		c.close();
		return sql;
	}
}
