/*
 * Owns the app's single SQLite connection. The first getInstance opens or creates the file at the
 * folder and name that DBConfig gives, creating the folder if needed. It then runs every statement
 * in CREATE_TABLES, so the tables the modules read exist before any query. The other methods pass
 * straight through to that connection, which nothing in this class closes; callers must pair their
 * transactions and close the cursors they receive.
 */
package com.obdera.frame.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 功能： 主数据库，按DBConfig打开或创建，打开时建好各模块读取的表
 */
public class DBHelper {

	/**
	 * 建表语句：各模块的DAO读取的表，打开数据库时执行。
	 * 新表在此追加一条 "CREATE TABLE IF NOT EXISTS ..."。
	 */
	private static final String[] CREATE_TABLES = {
		// majors, subjects and courses
		"CREATE TABLE IF NOT EXISTS major (majorid TEXT, majorname TEXT, seqence INTEGER)",
		"CREATE TABLE IF NOT EXISTS topic (tid TEXT, tname TEXT, seqence INTEGER, boardid TEXT)",
		"CREATE TABLE IF NOT EXISTS major_topic (topicid TEXT, majorid TEXT)",
		"CREATE TABLE IF NOT EXISTS SUBJECT (cid TEXT, name TEXT)",
		"CREATE TABLE IF NOT EXISTS topic_subject (tid TEXT, subjectid TEXT, dispOrder NUMERIC)",
		"CREATE TABLE IF NOT EXISTS class_sequence (id TEXT, classname TEXT, sequence INTEGER)",
		"CREATE TABLE IF NOT EXISTS course_user_course (uid TEXT, courseid TEXT, subjectname TEXT, boardid TEXT, courseeduid TEXT, disporder TEXT, sitecourseid TEXT, downloadOpen NUMERIC, enddate TEXT, deleted NUMERIC)",
		"CREATE TABLE IF NOT EXISTS course_user_cware (uid TEXT, courseid TEXT, cwID TEXT, mobileopen TEXT, enddate TEXT, downloadopen NUMERIC, deleted NUMERIC, updatetime TEXT, cwareclassid TEXT)",
		"CREATE TABLE IF NOT EXISTS CWARE (_id TEXT, cid TEXT, CwareName TEXT, CwID TEXT, CwareUrl TEXT, UpdateTime TEXT, mobileopen TEXT)",
		"CREATE TABLE IF NOT EXISTS cware_detail (CwID TEXT, CwYear TEXT, CwClassName TEXT, teacherName TEXT, boardid TEXT, siteCourseid TEXT, cwareImg TEXT, videoType TEXT, cwareClassID NUMERIC, progress TEXT, specialflag NUMERIC, cwaretitle TEXT, isMobileClass NUMERIC)",
		"CREATE TABLE IF NOT EXISTS cware_innerlistvideo (_id TEXT, InnerCwareID TEXT, videoOrder NUMERIC, VideoName TEXT, videoname_part TEXT, length NUMERIC, UpdateTime TEXT, Type NUMERIC, IsDownload NUMERIC, partid TEXT, demotype TEXT, audiourl TEXT, videourl TEXT, videoHDurl TEXT, zipaudiourl TEXT, zipvideourl TEXT, zipvideohdurl TEXT, deleted NUMERIC DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS video_part (CwareID TEXT, PartID TEXT, PartName TEXT, outchapterID TEXT)",
		"CREATE TABLE IF NOT EXISTS download (CwareID TEXT, _id TEXT, uid TEXT, Type NUMERIC, Path TEXT, isDownload NUMERIC, downloadsize NUMERIC, size NUMERIC, UpdateTime TEXT)",
		"CREATE TABLE IF NOT EXISTS History (_id TEXT, Uid TEXT, CwareID TEXT, HistoryTime TEXT, LastPlayPosition NUMERIC, subjectid TEXT, synstatus NUMERIC)",
		"CREATE TABLE IF NOT EXISTS cware_user_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid TEXT, uid TEXT, cwareid TEXT)",
		"CREATE TABLE IF NOT EXISTS cware_user_note (CwareID TEXT, VideoID TEXT, UserID TEXT, NodeID TEXT, title TEXT, content TEXT)",
		"CREATE TABLE IF NOT EXISTS msg_course (_id INTEGER PRIMARY KEY AUTOINCREMENT, courseID TEXT, cwareID TEXT, cwareTitle TEXT, content TEXT, createTime TEXT, status NUMERIC)",
		"CREATE TABLE IF NOT EXISTS user_study_action (_id INTEGER PRIMARY KEY AUTOINCREMENT, cwareID TEXT, studyTime TEXT, videoPlayposition TEXT, duration TEXT, videoID TEXT, jyID TEXT, user_id TEXT)",
		"CREATE TABLE IF NOT EXISTS User (_id TEXT, UserName TEXT, UserPsw TEXT, LastLoginTime TEXT, CourseName TEXT, CourseID TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_center (_id INTEGER PRIMARY KEY AUTOINCREMENT, centerID TEXT, centerName TEXT, centerYear TEXT, centerType TEXT, openStatus NUMERIC, provideUser TEXT, createTime TEXT, courseId TEXT, userID TEXT, sitecourseid NUMERIC, sequence NUMERIC)",
		"CREATE TABLE IF NOT EXISTS qz_paper (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperid NUMERIC, chapterID TEXT, sequence NUMERIC, status TEXT, paperName TEXT, paperYear TEXT, totalScore TEXT, createTime TEXT, centerID TEXT, paperViewID TEXT, paperViewName TEXT, paperOpenStatus NUMERIC, quesNum NUMERIC)",
		"CREATE TABLE IF NOT EXISTS qz_paper_part (_id INTEGER PRIMARY KEY AUTOINCREMENT, partID TEXT, paperID NUMERIC, partName TEXT, sequence NUMERIC, createTime TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_question (_id TEXT PRIMARY KEY, status TEXT, parentID NUMERIC, quesTypeID NUMERIC, quesViewType TEXT, content TEXT, answer TEXT, analysis TEXT, score TEXT, createTime TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_question_option (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID TEXT, quesOption TEXT, quesValue TEXT, sequence NUMERIC, updateTime TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_paper_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID TEXT, paperID NUMERIC, partID TEXT, parentID TEXT, sequence NUMERIC, score TEXT, createTime TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_member_paper_score (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperviewID TEXT, siteCourseID NUMERIC, paperScore TEXT, totalScore TEXT, spendTime NUMERIC, userid TEXT, createTime TEXT, synstatus TEXT, paperscoreid NUMERIC)",
		"CREATE TABLE IF NOT EXISTS qz_member_paper_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperScoreID NUMERIC, questionID TEXT, result NUMERIC, userAnswer TEXT, userScore TEXT, createTime TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_member_question_error (_id INTEGER PRIMARY KEY AUTOINCREMENT, sitecourseid NUMERIC, chapterid NUMERIC, resolved NUMERIC, paperviewId TEXT, questionID TEXT, userAnswer TEXT, userid TEXT, createTime TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_member_done_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperViewID TEXT, questionID TEXT, userid TEXT, result NUMERIC, updateTime TEXT)",
		"CREATE TABLE IF NOT EXISTS qz_member_fav_ques (_id INTEGER PRIMARY KEY AUTOINCREMENT, sitecourseid NUMERIC, chapterid NUMERIC, paperviewid TEXT, questionID TEXT, userid TEXT, createTime TEXT, synstatus NUMERIC)",
		"CREATE TABLE IF NOT EXISTS faq_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID NUMERIC, questionTitle TEXT, createTime TEXT, questionContent TEXT, parentID TEXT, categoryID TEXT, userID TEXT, submitStatus NUMERIC, majorID TEXT, courseID TEXT, questionImage TEXT, updateStatus NUMERIC, teacherName TEXT, source VARCHAR(100), draftid VARCHAR(20), questionamrpath VARCHAR(20))",
	};

	/**
	 * The instance is created on first use under the class lock; if construction throws, it stays
	 * null and the next call tries again.
	 */
	private static DBHelper instance;
	/**
	 * One handle is shared by every caller; nothing here closes it.
	 */
	private final SQLiteDatabase database;

	private DBHelper() {
		DBConfig config = DBConfig.getInstance();
		File dir = new File(config.getDbDir());
		// mkdirs also creates any missing parent folders, which an external dbpath may need.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A null factory means the default cursor type is used; a path that cannot be opened
		// throws a SQLiteException out of the constructor.
		database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
		// IF NOT EXISTS lets this loop run on every start: existing tables keep their data. A
		// changed column list for an existing table is not applied, so adding a column needs an
		// ALTER statement rather than an edit to CREATE_TABLES.
		for (String sql : CREATE_TABLES) {
			database.execSQL(sql);
		}
	}

	public static synchronized DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper();
		}
		return instance;
	}

	/**
	 * Returns the raw handle for operations not wrapped below; it is the same shared connection.
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * The returned cursor is the caller's to close. selectionArgs fill the ? placeholders in order
	 * and may be null when there are none.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}

	/**
	 * Use this for statements that return no rows; SELECT results cannot be read through execSQL.
	 */
	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	/**
	 * bindArgs fill the ? placeholders in order, which keeps the values out of the SQL text.
	 */
	public void execSQL(String sql, Object[] bindArgs) {
		database.execSQL(sql, bindArgs);
	}

	/**
	 * Returns the new row id, or -1 when the insert fails; nullColumnHack names a column to set to
	 * NULL when values is empty.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return database.insert(table, nullColumnHack, values);
	}

	/**
	 * Returns the number of rows changed; a null whereClause updates every row.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows removed; a null whereClause deletes every row in the table.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}

	/**
	 * Use in this order: begin, do the work, call setTransactionSuccessful, then call
	 * endTransaction in a finally block.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 * If this is not called before endTransaction, the transaction's changes are rolled back.
	 */
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	/**
	 * Commits or rolls back depending on whether the transaction was marked successful; every
	 * begin needs exactly one end on the same thread.
	 */
	public void endTransaction() {
		database.endTransaction();
	}
}
