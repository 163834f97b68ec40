/*
 * Exposes one SQLite table, jpush_history, through the single HISTORY_URI; delete, update, insert
 * and query do nothing for any other URI and return 0 or null. Inserts fill in date, package and
 * an unread state when these are missing. Queries without a selection are limited to this app's
 * package. Writes that succeed notify observers on the URI so that message lists can reload, and
 * the database helper created once in onCreate serves every operation.
 */
package com.obdera.chinaacc.pad.jpush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obdera.frame.jpush.ui.JPushHistoryDbHelper;

public class JPushHistoryContentProvider extends ContentProvider {

	private final static Uri HISTORY_URI = Uri.parse("content://com.obdera.chinaacc.pad.jpush.history");
	
	/**
	 * Schema version handed to JPushHistoryDbHelper.
	 */
	private int dbVersion = 2;
	private JPushHistoryDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new JPushHistoryDbHelper(getContext(),dbVersion);
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		if (HISTORY_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete("jpush_history", selection, selectionArgs);
			// Observers are notified only when rows were actually removed, so a delete that
			// matches nothing triggers no reload.
			if (result > 0) {
				getContext().getContentResolver().notifyChange(HISTORY_URI, null);
			}
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/jpush";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		if (HISTORY_URI.equals(uri)) {
			//补全时间
			if (!values.containsKey("date")) {
				// Milliseconds since the epoch, the unit that MsgTimeFormatter.format(long)
				// expects when the list shows this row.
				Long now = Long.valueOf(System.currentTimeMillis());
				values.put("date", now);
			}
			// 补全包名
			if (!values.containsKey("package")) {
				values.put("package", getContext().getPackageName());
			}
			// 默认未读
			if (!values.containsKey("state")) {
				// SQLite stores false as 0, and MessageCursorAdapter shows 0 as not yet viewed.
				values.put("state", false);
			}
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			long resultId = db.insert("jpush_history", "query", values);
			if (resultId > 0) {
				result = Uri.withAppendedPath(HISTORY_URI,
						String.valueOf(resultId));
			}
			// A failed insert returns -1 and throws here, so the notification below is sent only
			// with a real row URI.
			if (resultId < 0)
				throw new IllegalArgumentException("Unknown Uri");
			// The notification goes to the new row's URI; observers registered on the base URI
			// with descendants enabled receive it as well.
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursorResult = null;
		if (HISTORY_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The package filter is applied only when no selection is given; a caller passing its
			// own selection sees rows from every package.
			if (selection == null) {
				selection = "package=?";
				selectionArgs = new String[] { getContext().getPackageName() };
			}
			cursorResult = db.query("jpush_history", projection, selection,
					selectionArgs, null, null, sortOrder);
		}
		return cursorResult;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		if (HISTORY_URI.equals(uri)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db
					.update("jpush_history", values, selection, selectionArgs);
			if (result > 0) {
				getContext().getContentResolver()
						.notifyChange(HISTORY_URI, null);
			}
		}
		return result;
	}

}
