/*
 * Saves, deletes and lists verification codes by phone number in the user_verfycode table through
 * the VerifyCodeDatabase singleton. Database errors are swallowed in the base class.
 */
package com.obdera.chinaacc.pad.app.model.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.chinaacc.pad.app.model.VerifyCode;
import com.obdera.frame.util.StringUtil;

import java.util.ArrayList;

/**
 * 类描述：验证码数据存取
 * 
 */

public class VerifyCodeDao {

	/**
	 * 将后台返回的验证码保存到数据库中
	 * 
	 * @param verifyCode
	 */
	public static void saveVerifyCode(VerifyCode verifyCode) {
		ContentValues cv = new ContentValues();
		// These keys must match the columns VerifyCodeDbHelper creates, including the spelling
		// "verfyCode".
		cv.put("phoneNumber", verifyCode.getPhoneNumber());
		cv.put("verfyCode", verifyCode.getVerifyCode());
		cv.put("ptime", verifyCode.getPtime());
		VerifyCodeDatabase.getInstance().insert("user_verfycode",
				null, cv);

	}

	/**
	 * 根据手机号码删除数据
	 * 
	 * @param phoneNumber
	 */
	public static void deleteVerifyCode(String phoneNumber) {
		// A null or empty phone number skips the delete.
		if (StringUtil.isNotEmpty((phoneNumber))) {
			try {

				String sql = "delete from user_verfycode where phoneNumber = ?";
				VerifyCodeDatabase.getInstance().execSQL(sql,
						new String[] { phoneNumber });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null, not an empty list, when no row matches, so callers must check for null.
	 */
	public static ArrayList<VerifyCode> queryVerifyCodes(String phoneNumber) {

        ArrayList<VerifyCode> list = null;
        Cursor cursor = VerifyCodeDatabase
                .getInstance()
                .query("select verfyCode,phoneNumber,ptime from user_verfycode where phoneNumber = ?",
                        new String[] { phoneNumber });
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                list = new ArrayList<VerifyCode>();
                do {
                    VerifyCode code = new VerifyCode();
                    // Indices 0, 1 and 2 follow the column order in the select list, not the table
                    // order.
                    code.setVerifyCode(cursor.getString(0));
                    code.setPhoneNumber(cursor.getString(1));
                    code.setPtime(cursor.getString(2));
                    list.add(code);

                } while (cursor.moveToNext());
            }

        }
        // Closed on every path; the fallback cursor from the base class is closed too.
        cursor.close();
        return list;
    }

}
