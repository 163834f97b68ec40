/*
 * Writes and deletes rows of the SUBJECT table, keyed by cid. Saving updates an existing row first
 * and inserts only when no row changed.
 */
package com.obdera.chinaacc.pad.app.db;

import android.content.ContentValues;

import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StringUtil;

/**
 * 科目  CURD
 */
public class SubjectDao {

    /**
     * 保存科目
     */
    public static void saveSubject(String cid, String name) {
        try {
            String[] whereArgs = new String[]{cid};
            ContentValues values = new ContentValues();
            values.put("cid", cid);
            values.put("name", name);
            int code = DBHelper.getInstance().update("SUBJECT", values,
                    "cid= ?", whereArgs);
            // A result of zero or less means no row had this cid, so a new row is inserted with
            // the same values.
            if (code <= 0) {
                DBHelper.getInstance().insert("SUBJECT", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个科目
     */
    public static void deleteSubject(String cid) {
        // An empty or null cid returns early, so no delete is run.
        if (!StringUtil.isNotEmpty(cid)) {
            return;
        }
        try {
            String sql = "delete from SUBJECT where cid = ?";
            DBHelper.getInstance().execSQL(sql, new Object[]{cid});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
