/*
 * Cannot be instantiated; LoaderRegistry.getInstance() returns the shared ModuleManager instance.
 */
package com.obdera.frame.loader;

import com.obdera.frame.module.ModuleManager;

/**
 * 模块注册表的另一名称，getInstance()即ModuleManager.getInstance()
 */
public class LoaderRegistry extends ModuleManager {

	private LoaderRegistry() {
	}
}
