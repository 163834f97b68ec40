/*
 * Brings an older app database up to the current column layout and then recovers download records.
 * The overridden hook runUpgrades calls one method per table. Each reads that table's CREATE text
 * from sqlite_master, lowercases it, and issues ALTER TABLE ADD COLUMN for every expected name
 * that the text does not contain. After the table changes, upgradeDatabases may copy download rows
 * out of a database file in the app's files directory. It then walks the download folders on each
 * storage root and inserts a download row for each video folder that holds both expected files.
 * All SQL runs through the shared DBHelper singleton.
 */
package com.obdera.chinaacc.pad.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.db.BaseDBUpgrader;
import com.obdera.frame.db.DBConfig;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;

import java.io.File;
import java.util.Properties;

/**
 * 为旧版本数据库的各表补充缺失的字段，并迁移旧的下载记录
 */
public class DatabaseUpgrader extends BaseDBUpgrader {

	/**
	 * The context goes to the base class; upgradeDatabases later reads the inherited context field
	 * to find the app's files directory.
	 */
	public DatabaseUpgrader(Context cxt) {
		super(cxt);
	}

	/**
	 * 为COURSE_USER_COURSE表添加字段
	 */
	private void alterCourseUserCourseTable() {
		// sqlite_master keeps the CREATE statement in its sql column, and = on tbl_name compares
		// case-sensitively, so both casings are listed. Only the first returned row is read.
		Cursor c = DBHelper.getInstance().rawQuery(
				"SELECT  sql FROM sqlite_master where tbl_name='COURSE_USER_COURSE'" + " or tbl_name='course_user_course'", null);
		// If the table does not exist the cursor is empty, moveToFirst returns false and no ALTER
		// runs.
		if (c.moveToFirst()) {
			String sql = c.getString(0);
			// The test is a substring search over the whole lowercased statement, so the literal
			// must be lowercase. For example, a schema written with ENDDATE becomes enddate after
			// lowering and matches.
			if (!sql.toLowerCase().contains("enddate")) {
				// SQLite's ADD COLUMN without a default leaves existing rows NULL in the new
				// column; later checks still use the original sql string, which is not re-read
				// after each ALTER.
				DBHelper.getInstance().execSQL("alter table course_user_course add column enddate TEXT");
			}

			if (!sql.toLowerCase().contains("boardid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE COURSE_USER_COURSE add column boardid TEXT");
			}
			
			if (!sql.toLowerCase().contains("deleted")) {
				DBHelper.getInstance().execSQL("alter table course_user_course add column deleted NUMERIC");
			}
			if (!sql.toLowerCase().contains("courseeduid")) {
				DBHelper.getInstance().execSQL("alter table course_user_course add column courseeduid TEXT");
			}
			if (!sql.toLowerCase().contains("subjectname")) {
	      DBHelper.getInstance().execSQL("alter table course_user_course add column subjectname TEXT");
      }
		}
		// None of these alter methods catch exceptions, so a failing ALTER propagates out of
		// runUpgrades and the later steps there do not run.
		c.close();
	}

	/**
	 * 为Cware添加字段
	 */
	private void alterCwareTable() {
		// The IN list covers three spellings of the name, because tbl_name matching here is
		// case-sensitive.
		Cursor c = DBHelper.getInstance().rawQuery(
				"SELECT  sql FROM sqlite_master where tbl_name in ('CWARE','cware','Cware')", null);
		if (c.moveToFirst()) {
			String sql = c.getString(0);
			// Example: for "CREATE TABLE Cware (_id INTEGER, CID TEXT)" the lowercased text
			// contains "cid", so no column is added.
			if (!sql.toLowerCase().contains("cid")) {
				DBHelper.getInstance().execSQL("alter table cware add column cid TEXT");
			}

			if (!sql.toLowerCase().contains("mobileopen")) {
				DBHelper.getInstance().execSQL("ALTER TABLE CWARE add column mobileopen TEXT");
			}
		}
		c.close();
	}

	/**
	 * 为CWARE_DETAIL表添加字段
	 */
	private void alterCwareDetailTable() {
		Cursor c = DBHelper.getInstance().rawQuery(
				"SELECT  sql FROM sqlite_master where tbl_name='CWARE_DETAIL' or tbl_name='cware_detail'",
				null);
		if (c.moveToFirst()) {
			String sql = c.getString(0);
			if (!sql.toLowerCase().contains("videotype")) {
				// The column is created as videoType, but the check looks for "videotype" because
				// only the schema text is lowercased, not the names in the ALTER statements.
				DBHelper.getInstance().execSQL("alter table cware_detail add column videoType TEXT");
			}
			if (!sql.toLowerCase().contains("cwareclassid")) {
				DBHelper.getInstance().execSQL("alter table cware_detail add column cwareClassID NUMERIC");
			}
			if (!sql.toLowerCase().contains("progress")) {
				DBHelper.getInstance().execSQL("alter table cware_detail add column progress TEXT");
			}
			if (!sql.toLowerCase().contains("specialflag")) {
				DBHelper.getInstance().execSQL("alter table cware_detail add column specialflag NUMERIC");
			}
			if (!sql.toLowerCase().contains("cwaretitle")) {
				DBHelper.getInstance().execSQL("alter table cware_detail add column cwaretitle TEXT");
			}
			if (!sql.toLowerCase().contains("ismobileclass")) {
				DBHelper.getInstance().execSQL("alter table cware_detail add column isMobileClass NUMERIC");
			}
		}
		c.close();
	}

	/**
	 * 为下载表添加字段
	 */
	private void alterDownloadTable() {
		Cursor c = DBHelper.getInstance().rawQuery(
				"SELECT sql FROM sqlite_master where tbl_name='download' or tbl_name='DOWNLOAD'",
				null);
		if (c.moveToFirst()) {
			String sql = c.getString(0);
			// The download table receives size and downloadsize here; runUpgrades calls this
			// before upgradeDatabases inserts download rows.
			if (!sql.toLowerCase().contains("size")) {
				DBHelper.getInstance().execSQL("alter table download add column size NUMERIC");
			}
			if (!sql.toLowerCase().contains("downloadsize")) {
				DBHelper.getInstance().execSQL("alter table download add column downloadsize NUMERIC");
			}
		}
		c.close();
	}

	/**
	 * 为QZ_MEMBER_FAV_QUES表添加字段
	 */
	private void alterQzMemberFavQuesTable() {
		// Only the exact uppercase name QZ_MEMBER_FAV_QUES is queried here, unlike most other
		// tables, which list two or three casings.
		Cursor c = DBHelper.getInstance().rawQuery(
				"SELECT  sql FROM sqlite_master where tbl_name='QZ_MEMBER_FAV_QUES'", null);
		if (c.moveToFirst()) {
			String sql = c.getString(0);
			if (!sql.toLowerCase().contains("paperviewid")) {
				DBHelper.getInstance().execSQL("alter table QZ_MEMBER_FAV_QUES add column paperViewID NUMERIC");
			}
		}
		c.close();
	}

	/**
	 * 为QZ_PAPER表添加字段
	 */
	private void alterQzPaperTable() {
		// As with the favourites table, only the uppercase QZ_PAPER name is looked up.
		Cursor c = DBHelper.getInstance().rawQuery("SELECT  sql FROM sqlite_master where tbl_name='QZ_PAPER'", null);
		if (c.moveToFirst()) {
			String sql = c.getString(0);
			if (!sql.toLowerCase().contains("paperid")) {
				DBHelper.getInstance().execSQL("alter table QZ_PAPER add column paperID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewid")) {
				DBHelper.getInstance().execSQL("alter table QZ_PAPER add column paperViewID INTEGER");
			}
			if (!sql.toLowerCase().contains("paperviewname")) {
				DBHelper.getInstance().execSQL("alter table QZ_PAPER add column paperViewName TEXT");
			}
			if (!sql.toLowerCase().contains("sequence")) {
				DBHelper.getInstance().execSQL("alter table QZ_PAPER add column sequence INTEGER");
			}
			if (!sql.toLowerCase().contains("paperopenstatus")) {
				DBHelper.getInstance().execSQL("alter table QZ_PAPER add column paperOpenStatus INTEGER");
			}
			if (!sql.toLowerCase().contains("quesnum")) {
				DBHelper.getInstance().execSQL("alter table QZ_PAPER add column quesNum INTEGER");
			}
		}
		c.close();
	}

	/**
	 * 为qz_center添加字段
	 */
	private void alterQzCenterTable() {
		// Uses the same read-schema-then-add pattern with its own cursor name; both casings of
		// qz_center are queried.
		Cursor cursor = DBHelper.getInstance().rawQuery(
				"SELECT sql FROM sqlite_master where tbl_name='qz_center' or tbl_name='QZ_CENTER'",
				null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("sitecourseid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE qz_center add column sitecourseid NUMERIC");
			}

			if (!sql.toLowerCase().contains("sequence")) {
				DBHelper.getInstance().execSQL("ALTER TABLE qz_center add column sequence NUMERIC");
			}
		}
		cursor.close();

	}

	/**
	 * 话题模块
	 */
	private void alterTopicSubjectTable() {
		Cursor cursor = DBHelper.getInstance().rawQuery(
				"SELECT sql FROM sqlite_master where tbl_name='topic_subject'"
						+ " or tbl_name='TOPIC_SUBJECT'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("disporder")) {
				DBHelper.getInstance().execSQL("ALTER TABLE topic_subject add column dispOrder NUMERIC");
			}
		}
		cursor.close();
	}

	/**
	 * 问答模块
	 */
	private void alterFaqQuestionTable() {
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("SELECT  sql FROM sqlite_master where tbl_name='FAQ_QUESTION' or tbl_name='faq_question'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("teachername")) {
				DBHelper.getInstance().execSQL("ALTER TABLE faq_question add column teacherName TEXT");
			}
			if (!sql.toLowerCase().contains("source")) {
				DBHelper.getInstance().execSQL("ALTER TABLE faq_question add column source VARCHAR(100)");
			}
			if (!sql.toLowerCase().contains("draftid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE faq_question add column draftid VARCHAR(20)");
			}
			if (!sql.toLowerCase().contains("questionamrpath")) {
				DBHelper.getInstance().execSQL("ALTER TABLE faq_question add column questionamrpath VARCHAR(20)");
			}
		}
		cursor.close();
	}

	/**
	 * 为user表添加字段
	 */
	private void alterUserTable() {
		// The ALTERs target USER while the lookup accepts user or USER; SQLite resolves table
		// names in ALTER statements without regard to case.
		Cursor cursor = DBHelper.getInstance().rawQuery("SELECT sql FROM sqlite_master where tbl_name='user' or tbl_name='USER'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("coursename")) {
				DBHelper.getInstance().execSQL("ALTER TABLE USER add column CourseName TEXT");
			}
			if (!sql.toLowerCase().contains("courseid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE USER add column CourseID TEXT");
			}
		}
		cursor.close();
	}

	/**
	 * Adds the four user-cware columns if absent, following the same schema-text check as the
	 * other alter methods.
	 */
	private void alterCourseUserCwareTable() {
		Cursor cursor = DBHelper.getInstance().rawQuery("SELECT sql FROM sqlite_master where tbl_name='COURSE_USER_CWARE' or tbl_name='course_user_cware'",
				null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("mobileopen")) {
				DBHelper.getInstance().execSQL("ALTER TABLE COURSE_USER_CWARE add column mobileopen TEXT");
			}
			if (!sql.toLowerCase().contains("deleted")) {
				DBHelper.getInstance().execSQL("ALTER TABLE COURSE_USER_CWARE add column deleted NUMERIC");
			}
			if (!sql.toLowerCase().contains("enddate")) {
				DBHelper.getInstance().execSQL("ALTER TABLE COURSE_USER_CWARE add column enddate TEXT");
			}
			if (!sql.toLowerCase().contains("downloadopen")) {
				DBHelper.getInstance().execSQL("ALTER TABLE COURSE_USER_CWARE add column downloadopen NUMERIC");
			}
		}
		cursor.close();
	}

	private void alterHistoryTable() {
		Cursor cursor = DBHelper.getInstance().rawQuery("SELECT sql FROM sqlite_master where tbl_name='history' or tbl_name='HISTORY'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("subjectid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE history add column subjectid TEXT");
			}
			if (!sql.toLowerCase().contains("synstatus")) {
				DBHelper.getInstance().execSQL("ALTER TABLE history add column synstatus NUMERIC");
			}
		}
		cursor.close();
	}

	/**
	 * Ten optional columns are checked in sequence; each one is independent, so a schema lacking
	 * several gets all of them in one pass.
	 */
	private void alterCwareInnerListVideoTable() {
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("SELECT  sql FROM sqlite_master where tbl_name in ('cware_innerlistvideo','CWARE_INNERLISTVIDEO','Cware_InnerListVideo')",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("deleted")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column deleted NUMERIC");
			}
			if (!sql.toLowerCase().contains("videohdurl")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column videoHDurl TEXT");
			}
			if (!sql.toLowerCase().contains("videoname_part")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column videoname_part TEXT");
			}
			if (!sql.toLowerCase().contains("length")) {
				DBHelper.getInstance().execSQL("alter table cware_innerlistvideo add column length NUMERIC");
			}
			if (!sql.toLowerCase().contains("partid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column partid TEXT");
			}
			
			if (!sql.toLowerCase().contains("demotype")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column demotype TEXT");
			}
			
			if (!sql.toLowerCase().contains("zipvideohdurl")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column zipvideohdurl TEXT");
			}
			if (!sql.toLowerCase().contains("zipvideourl")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column zipvideourl TEXT");
			}
			if (!sql.toLowerCase().contains("zipaudiourl")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column zipaudiourl TEXT");
			}
			if (!sql.toLowerCase().contains("videoorder")) {
				DBHelper.getInstance().execSQL("ALTER TABLE cware_innerlistvideo add column videoOrder NUMERIC");
			}
		}
		cursor.close();
	}

	private void alterVideoPartTable() {
		Cursor cursor = DBHelper.getInstance().rawQuery("SELECT  sql FROM sqlite_master where tbl_name='video_part' or tbl_name='VIDEO_PART'", null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("outchapterid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE video_part add column outchapterID TEXT");
			}
		}
		cursor.close();
	}

	private void alterQzMemberPaperScoreTable() {
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("paperscoreid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE qz_member_paper_score add column paperscoreid NUMERIC");
			}

		}
		cursor.close();

	}
	
	private void alterTopicTable() {
		Cursor cursor = DBHelper.getInstance().rawQuery(
				"SELECT sql FROM sqlite_master where tbl_name='topic' or tbl_name='TOPIC'",
				null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("boardid")) {
				DBHelper.getInstance().execSQL("ALTER TABLE topic add column boardid TEXT");
			}
		}
		
		cursor.close();
	}

	/**
	 * The column additions come first and upgradeDatabases runs last, so the download table
	 * already has its size columns when restored or scanned records are written.
	 */
	@Override
	protected void runUpgrades() throws Exception {
		// 修改user表
		alterUserTable();
		// 为history表添加subjectid和同步状态字段
		alterHistoryTable();
		// 修改用户课程
		alterCourseUserCourseTable();
		//修改用户课件
		alterCourseUserCwareTable();
		// 修改视频列表
		alterCwareInnerListVideoTable();
		// 修改video_part
		alterVideoPartTable();

		alterCwareTable();
		alterCwareDetailTable();
		alterDownloadTable();
		alterQzMemberFavQuesTable();
		alterQzMemberPaperScoreTable();
		alterQzPaperTable();
		alterQzCenterTable();

		alterFaqQuestionTable();
		alterTopicSubjectTable();
		alterTopicTable();
		// Unlike the alter steps, upgradeDatabases catches its own exceptions, so migration or
		// scan failures never fail this method.
		upgradeDatabases();
	}

	/**
	 * 扫描各存储根目录下的下载目录，将已下载完成的视频写入下载表
	 */
	private void scanVideoDirs(String[] roots, String videodbname) {
		// The current uid is stored with every inserted record; an empty uid or an empty database
		// name ends the scan with no inserts.
		String savename = AppSettings.getInstance().getUid();
		if (StringUtil.isEmpty(savename) || StringUtil.isEmpty(videodbname)) {
			return;
		}
		Properties properties = ConfigManager.getInstance().getProperties();
		// Example: root "/storage/emulated/0" with downloadpath "dl" gives the base directory
		// "/storage/emulated/0/dl".
		String down = properties.getProperty("downloadpath");
		for (String root : roots) {
			File baseDir = new File(root + File.separator + down);
			if (baseDir.exists()) {
				File[] cwareClassDirs = baseDir.listFiles();
				if (cwareClassDirs != null && cwareClassDirs.length != 0) {
					// The status 1 is passed unchanged for every video found on this root.
					int dwnStatus = 1;
					for (File cwareClassDir : cwareClassDirs) {
						// The expected layout is base/<outer dir>/<inner dir>/files; the outer
						// directory name becomes the first argument and the inner one the second
						// argument of the insert.
						String couserNum = cwareClassDir.getName();
						if (cwareClassDir.isDirectory() && !cwareClassDir.isHidden()) {
							File[] entries = cwareClassDir.listFiles();
							// listFiles returns null on an I/O error or when the path is not a
							// directory, so that folder is skipped.
							if (entries == null) {
								continue;
							}
							for (File fileOrDir : entries) {
								if (fileOrDir.isDirectory() && !fileOrDir.isHidden()) {
									String cwareddCode = fileOrDir.getName();
									File videofile = new File(fileOrDir, "videofile.dat");
									File fileflv = new File(fileOrDir, "videofile.mp4");
									// A folder counts as downloaded only if both videofile.dat and
									// videofile.mp4 exist. The mp4's length is passed for both
									// trailing size arguments.
									if (videofile.exists() && fileflv.exists()) {
										DownloadDao.insertDownloadWithSize(couserNum, cwareddCode, 0, savename, dwnStatus,
												fileOrDir.getAbsolutePath(), fileflv.length(), fileflv.length());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void upgradeDatabases() {
		try {
			// 获取数据库名称
			String videoDBName = DBConfig.getInstance().getDbName();
			// The files directory is the app's private internal storage, compared below with the
			// configured database directory.
			String dbDir = context.getFilesDir().getAbsolutePath();
			// Migration runs only when DBConfig requests it and its configured directory differs
			// from the files directory. In that case the old copy is expected at filesDir/<db
			// name>; for example, with filesDir "/data/data/p/files" and name "v.db", it opens
			// "/data/data/p/files/v.db".
			if (DBConfig.getInstance().needMigrate && !DBConfig.getInstance().getDbDir().equals(dbDir)) {// 数据库需要被迁移
				String videodbPath = dbDir + File.separator + videoDBName;
				migrateDatabase(videodbPath);
			}
			String[] roots = StorageUtil.getStoragePaths();
			// Without storage roots the scan is skipped, but any migration above has already
			// finished.
			if (roots == null || roots.length == 0) {
				return;
			}
			// The dbpath property only gates the scan; scanVideoDirs checks it for emptiness and
			// does not otherwise use it.
			String sharePrefKey_video = ConfigManager.getInstance().getProperties().getProperty("dbpath");
			if (!StringUtil.isEmpty(sharePrefKey_video)) {
				scanVideoDirs(roots, sharePrefKey_video);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从旧数据库中恢复下载记录
	 */
	private void migrateDatabase(String path) {
		// An empty path or a file that does not exist ends the method without opening anything.
		if (!StringUtil.isEmpty(path)) {
			File file = new File(path);
			if (!file.exists()) {
				return;
			}
			SQLiteDatabase dbms = null;
			try {
				dbms = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);

				// Downloads are restored only from a database that opened writable; a read-only or
				// closed handle is left to the finally block.
				if (dbms != null && dbms.isOpen() && !dbms.isReadOnly()) {
					DownloadDao.restoreDownloads(dbms);
					// Closing here means the finally check sees the handle already closed; the
					// finally only acts when restoreDownloads or the open path throws.
					dbms.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbms != null && dbms.isOpen()) {
					dbms.close();
				}
			}
		}

	}
}
