/*
 * Upserts one class_sequence row keyed by id: it tries an update first, and it inserts the same
 * values only when no row was changed. Exceptions are printed and swallowed.
 */
package com.obdera.chinaacc.pad.course.videodb;

import android.content.ContentValues;

import com.obdera.frame.db.DBHelper;

public class ClassSequenceDao {

	public static void saveClassSequence(String id, String className, String sequence) {
		try {
			String where = " id = ? ";
			String[] whereArgs = { id };
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("classname", className);
			values.put("sequence", sequence);

			int n = DBHelper.getInstance().update("class_sequence", values, where,
					whereArgs);
			if (n <= 0) {
				DBHelper.getInstance().insert("class_sequence", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
