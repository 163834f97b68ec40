/*
 * Keeps one Properties object shared by the whole app. load merges a properties file from assets
 * into it, update merges key=value text, and getProperties hands out the live object, so callers
 * see later changes.
 */
package com.obdera.frame.config;

import android.content.Context;

import com.obdera.frame.log.DebugMode;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

/**
 * 功能： 读取assets中的配置文件，全应用共用一个Properties
 */
public class ConfigManager {

	private static ConfigManager instance;
	private final Properties properties = new Properties();

	private ConfigManager() {
	}

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * 从assets读取配置文件
	 */
	public void load(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			// Keys from the file overwrite same-named keys already loaded; if the asset cannot be
			// opened, the earlier values stay unchanged.
			properties.load(in);
		} catch (IOException e) {
			DebugMode.error("ConfigManager", "读取配置文件失败: " + fileName);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 用"key=value"格式的文本覆盖已读取的配置
	 */
	public void update(String config) {
		if (config == null || config.length() == 0) {
			return;
		}
		try {
			// Only the keys present in the text change; all other keys keep their values.
			properties.load(new StringReader(config));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Properties getProperties() {
		return properties;
	}
}
