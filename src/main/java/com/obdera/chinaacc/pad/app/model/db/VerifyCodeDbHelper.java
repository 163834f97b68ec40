/*
 * Opens verify_code.db at schema version 1 and creates the user_verfycode table with an
 * autoincrement id and three text columns. A single instance, created on first use, is shared.
 */
package com.obdera.chinaacc.pad.app.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 描述：验证码数据库存取辅助类
 * </p>
 */
public class VerifyCodeDbHelper extends SQLiteOpenHelper {

	private static VerifyCodeDbHelper instance;

	private VerifyCodeDbHelper(Context context) {
		// Version 1; raising this number makes SQLiteOpenHelper call onUpgrade on existing
		// installs.
		super(context, "verify_code.db", null, 1);
	}

	/**
	 * 获取该辅助类的实例，每次只允许打开一个数据库链接
	 * 
	 * @return instance
	 */
	public static VerifyCodeDbHelper getInstance(Context context) {
		// The context from the first call is the one kept; contexts passed on later calls are
		// ignored.
		if (null == instance) {
			instance = new VerifyCodeDbHelper(context);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate run again from onUpgrade without failing when the table is
		// already there.
		String sql = "CREATE TABLE IF NOT EXISTS user_verfycode(_id integer primary key autoincrement,phoneNumber TEXT, verfyCode TEXT,ptime TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DORP TABLE IF EXISTS user_verfycode");
		onCreate(db);
	}
}
