/*
 * A process-wide registry that maps keys, usually a RequestType name or NO_TYPE, to AppModule
 * instances. Registration and lookup are synchronized on the single instance. getParser, getLoader
 * and create are aliases for getModule and throw the same exception for an unknown key.
 */
package com.obdera.frame.module;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块注册表：按键（请求类型名或NO_TYPE）查找数据模块
 */
public class ModuleManager {

	public static final String NO_TYPE = "NO_TYPE";

	private static ModuleManager instance;

	/**
	 * A module added later under an existing key replaces the earlier one.
	 */
	private final Map<String, AppModule> modules = new HashMap<String, AppModule>();

	/**
	 * Protected so subclasses can exist; getInstance always creates a plain ModuleManager, so
	 * every caller shares one map.
	 */
	protected ModuleManager() {
	}

	public static synchronized ModuleManager getInstance() {
		if (instance == null) {
			instance = new ModuleManager();
		}
		return instance;
	}

	/**
	 * A null list is ignored, and modules are added in list order, so the last one with a given
	 * key wins.
	 */
	public synchronized void setModules(List<AppModule> list) {
		if (list == null) {
			return;
		}
		for (AppModule module : list) {
			addModule(module);
		}
	}

	public synchronized void addModule(AppModule module) {
		// A null module or null key is skipped silently instead of being stored.
		if (module != null && module.getKey() != null) {
			modules.put(module.getKey(), module);
		}
	}

	/**
	 * 未注册的键抛出IllegalArgumentException
	 */
	public synchronized AppModule getModule(String key) {
		AppModule module = modules.get(key);
		if (module == null) {
			throw new IllegalArgumentException("no module for " + key);
		}
		return module;
	}

	public AppModule getParser(String key) {
		return getModule(key);
	}

	public AppModule getLoader(String key) {
		return getModule(key);
	}

	public AppModule create(String key) {
		return getModule(key);
	}
}
