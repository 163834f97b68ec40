/*
 * Adds trackRegister, which reports a registration exactly as Statistics.onRegister does.
 */
package com.obdera.frame.analysis;

import android.content.Context;

/**
 * 统计上报（Statistics的另一名称）
 */
public class RegisterTracker extends Statistics {

	public RegisterTracker(Context context) {
		super(context);
	}

	public void trackRegister(String uid, String userName) {
		onRegister(uid, userName);
	}
}
