/*
 * Opens the SQLite file jpush_history.db, which holds a single table of received push messages.
 * The version the caller passes decides when onUpgrade runs.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database that keeps the received push messages (table jpush_history). */
public class JPushHistoryDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "jpush_history.db";

	public JPushHistoryDbHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// state defaults to 0 and is set to 1 when a message is opened. IF NOT EXISTS makes a
		// repeated call harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS jpush_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, title TEXT, message TEXT, url TEXT, action TEXT, pushID TEXT, pushCategory TEXT, pushStyle TEXT, date INTEGER, package TEXT, state INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops the table, so all stored history is lost before the empty table is
		// recreated.
		db.execSQL("DROP TABLE IF EXISTS jpush_history");
		onCreate(db);
	}
}
