/*
 * Application subclass that sets the app up at start-up. It loads the domain's properties file,
 * registers an ordered list of loader and parser modules with ModuleManager, and creates storage
 * folders named by properties; these are hooks overridden from BaseApplication. onCreate runs the
 * base setup first, then stores the encryption key, then calls initComponents, and last applies
 * the config values kept in AppSettings. It also holds a login flag and a plain index for other
 * screens.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.os.Environment;

import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.loader.ClassSequenceParser;
import com.obdera.chinaacc.pad.app.loader.CourseStateParser;
import com.obdera.chinaacc.pad.app.loader.CwareParser;
import com.obdera.chinaacc.pad.app.loader.FreeCwareFallbackLoader;
import com.obdera.chinaacc.pad.app.loader.FreeCwareLoader;
import com.obdera.chinaacc.pad.app.loader.LastVideoLoader;
import com.obdera.chinaacc.pad.app.loader.MajorCacheLoader;
import com.obdera.chinaacc.pad.app.loader.MajorLoader;
import com.obdera.chinaacc.pad.app.loader.QueryCourseParser;
import com.obdera.chinaacc.pad.app.loader.QueryCwareParser;
import com.obdera.chinaacc.pad.app.loader.RequestKeyLoader;
import com.obdera.chinaacc.pad.app.module.StartupModule;
import com.obdera.chinaacc.pad.app.loader.SubjectParser;
import com.obdera.chinaacc.pad.app.loader.VideoLoader;
import com.obdera.chinaacc.pad.app.loader.VideoParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.module.AppModule;
import com.obdera.frame.module.ModuleManager;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.KeyUtil;
import com.obdera.frame.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * <strong>应用的Application类。</strong>
 */
public class ModelApplication extends BaseApplication {

	private boolean loggedIn = false;
	private int index = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stores the key KeyUtil derives from the context in AppPaths.encryptKey;
		// RegisterActivity.saveUserInfo later encrypts saved passwords with it.
		initAppPath();
		initComponents();
		// Saved settings are applied after base setup and components, so they override what those
		// set.
		getConfig().update(
				AppSettings.getInstance().getConfigValue());
	}

	@Override
	protected void initModules() {
		super.initModules();
		ModuleManager manager = ModuleManager.getInstance();
		// The list keeps insertion order, and that order is what setModules receives.
		List<AppModule> appConfigs = new ArrayList<AppModule>();
		appConfigs.add(new MajorLoader());
		appConfigs.add(new MajorCacheLoader());
		appConfigs.add(new SubjectParser());
		appConfigs.add(new QueryCourseParser());
		appConfigs.add(new CwareParser());
		appConfigs.add(new QueryCwareParser());
		appConfigs.add(new FreeCwareLoader());
		appConfigs.add(new FreeCwareFallbackLoader());
		appConfigs.add(new StartupModule());
		appConfigs.add(new VideoLoader());
		appConfigs.add(new VideoParser());
		appConfigs.add(new LastVideoLoader());
		appConfigs.add(new CourseStateParser());
		ClassSequenceParser classSequenceParser = new ClassSequenceParser();
		appConfigs.add(classSequenceParser);
		// The class sequence parser is asked to refresh during module setup, before
		// RequestKeyLoader is added and before the list reaches the manager.
		classSequenceParser.refreshIfDue(getApplicationContext());
        appConfigs.add(new RequestKeyLoader());

		manager.setModules(appConfigs);
	}

	@Override
	protected void initConfig() {
		// The domain also names the properties file, here "@school.example.properties".
		// NextBeginTimeSync compares the domain property against this same literal to choose ptime
		// over time.
		domain = "@school.example";
		productCode = "kjydkt7";
		ConfigManager.getInstance().load(context, domain + ".properties");
	}

	@Override
	protected void createSdDirectories() {
		// Each configured path is joined under the external storage root; with no SD card nothing
		// is created and the absence is only logged.
		if (StorageUtil.hasSdCard()) {
			String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			Properties properties = ConfigManager.getInstance().getProperties();
			createDirectory(sdPath,
					properties.getProperty("rootpath"));
			createDirectory(sdPath,
					properties.getProperty("dbpath"));
			createDirectory(sdPath,
					properties.getProperty("downloadpath"));
			createDirectory(sdPath,
					properties.getProperty("imagepath"));
			createDirectory(sdPath,
					properties.getProperty("zippath"));
			createDirectory(sdPath,
					properties.getProperty("imagenomediapath"));
			createDirectory(sdPath,
					properties.getProperty("downloadnomediapath"));
			createDirectory(sdPath,
					properties.getProperty("audiopath"));
		} else {
			DebugMode.info("BaseApplication", "没有SD卡!");
		}
	}
	
	private void createDirectory(String sdPath, String childPath){
		// Only a true result from makeDirs is logged; any other outcome passes silently.
		if(FileUtil.makeDirs(sdPath + File.separator + childPath)){
			DebugMode.info("BaseApplication", "成功创建SD卡目录" + childPath);
		}
	}

	private void initAppPath() {
		AppPaths.encryptKey = KeyUtil
				.getKey(context);
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public String getStoredUserId() {
		return AppSettings
				.getInstance().getUserId();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
