/*
 * Subclasses put their schema steps in runUpgrades; upgrade runs them and passes any exception on
 * to the caller.
 */
package com.obdera.frame.db;

import android.content.Context;

/**
 * 功能： 数据库升级基类，启动页进入应用前执行
 */
public abstract class BaseDBUpgrader {

	protected Context context;

	public BaseDBUpgrader(Context context) {
		this.context = context;
	}

	/**
	 * 在主库中执行子类的升级步骤
	 */
	public void upgrade() throws Exception {
		runUpgrades();
	}

	protected abstract void runUpgrades() throws Exception;
}
