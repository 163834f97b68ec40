/*
 * Adds to Statistics a register report that passes the uid and user name to onRegister.
 */
package com.obdera.frame.analysis;

import android.content.Context;

/**
 * 统计上报（Statistics的另一名称）
 */
public class StatisticsReporter extends Statistics {

	public StatisticsReporter(Context context) {
		super(context);
	}

	public void reportRegister(String uid, String userName) {
		onRegister(uid, userName);
	}
}
