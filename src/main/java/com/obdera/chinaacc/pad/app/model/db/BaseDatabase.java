/*
 * Base class for local databases: subclasses supply openDatabase, and this class reopens the
 * handle when needed and runs inserts, raw queries and statements. Each operation first calls
 * getDatabase. Writes are skipped when the handle is null or read-only, and every exception is
 * logged and swallowed, so callers see failure only through return values.
 */
package com.obdera.chinaacc.pad.app.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.frame.log.DebugMode;

/**
 * 描述：数据库基类
 * </p>
 */
public abstract class BaseDatabase {

	private static String logTag = "DatabaseUtil";

	// 列名
	public String[] defaultColumns = { "default" };

	// db对象
	protected SQLiteDatabase database = null;

	/**
	 * 获取数据库实例对象
	 * 
	 * @return
	 */
	public SQLiteDatabase getDatabase() {

		// A read-only handle is also reopened, so that the subclass can supply a writable one.
		try {
			if (null == database
					|| !database.isOpen()
					|| database.isReadOnly()) {
				// 重新打开数据库
				openDatabase();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Opening may have failed; the result is then null or closed, and callers have to handle
		// that.
		if (null == database || !database.isOpen()) {
			DebugMode.log(logTag, "数据库实例为空或未打开");
		}
		return database;
	}

	/**
	 * 打开数据库对象
	 */
	public abstract void openDatabase();

	/**
	 * 插入数据表
	 * 
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 * @return
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		SQLiteDatabase db = getDatabase();
		// Stays 0 when the write is skipped or throws; otherwise it is the value
		// SQLiteDatabase.insert returns, which is -1 on failure.
		long insert = 0;

		if (null == db || db.isReadOnly()) {
			return insert;
		}

		try {
			insert = db.insert(table, nullColumnHack, values);
		} catch (SQLiteException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			logError(e.toString());
			e.printStackTrace();
		}

		return insert;
	}

	/**
	 * 查询，返回Cursor
	 * 
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor query(String sql, String[] selectionArgs) {


		// Created up front, so a null database or a thrown exception still gives the caller an
		// empty cursor rather than null.
		Cursor cursor = new MatrixCursor(defaultColumns);
		SQLiteDatabase sqLiteDatabase = getDatabase();
		if (null == sqLiteDatabase) {
			return cursor;
		}
		try
		{
			cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
		}
		catch (SQLiteException e) {
			logError(e.toString());
			e.printStackTrace();
		}
		catch (IllegalStateException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			logError(e.toString());
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * 执行sql
	 * @param sql 要执行的sql语句
	 * @param bindArgs 参数
	 */
	public void execSQL(String sql, Object[] bindArgs) {
		SQLiteDatabase db = getDatabase();

		// Skipped silently when there is no writable handle, so the statement has no effect and
		// the caller gets no signal.
		if (null == db || db.isReadOnly()) {
			return;
		}

		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLiteException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			logError(e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			logError(e.toString());
			e.printStackTrace();
		}
	}

	private void logError(String msg) {
		DebugMode.log(logTag,msg);
	}
}
