/*
 * Cannot be instantiated; ParserFactory.getInstance() returns the shared ModuleManager instance.
 */
package com.obdera.frame.parser;

import com.obdera.frame.module.ModuleManager;

/**
 * 模块注册表的另一名称，getInstance()即ModuleManager.getInstance()
 */
public class ParserFactory extends ModuleManager {

	private ParserFactory() {
	}
}
