/*
 * Decides once, on the first getInstance, the database file name and folder, and whether that
 * folder differs from the app's files directory.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.os.Environment;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.io.File;
import java.util.Properties;

/**
 * 功能： 主数据库的名称和位置：有SD卡时在配置项dbpath目录下，否则在应用files目录下
 */
public class DBConfig {

	private static DBConfig instance;

	/** 数据库不在应用files目录时为true，旧库需从files目录迁移 */
	public boolean needMigrate;
	private final String dbName;
	private final String dbDir;

	private DBConfig(Context context) {
		Properties properties = ConfigManager.getInstance().getProperties();
		// An appname of x gives x.db; with no appname set, the name is sampleapp.db.
		dbName = properties.getProperty("appname", "sampleapp") + ".db";
		String dbPath = properties.getProperty("dbpath");
		String filesDir = context.getFilesDir().getAbsolutePath();
		// Both a non-empty dbpath and mounted external storage are needed: a dbpath of d gives the
		// external storage root plus /d. The choice is not revisited if the storage state changes
		// later.
		if (dbPath != null && dbPath.length() > 0
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dbDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dbPath;
		} else {
			dbDir = filesDir;
		}
		needMigrate = !dbDir.equals(filesDir);
	}

	public static synchronized DBConfig getInstance() {
		if (instance == null) {
			instance = new DBConfig(BaseApplication.context);
		}
		return instance;
	}

	public String getDbName() {
		return dbName;
	}

	public String getDbDir() {
		return dbDir;
	}
}
