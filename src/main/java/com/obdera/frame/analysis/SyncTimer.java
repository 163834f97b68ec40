/*
 * Adds setPeriod, which sets the interval. BASE_URL is read once at class initialization, so later
 * configuration changes do not reach it.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.config.ConfigManager;

/**
 * 定时上报（AnalysisThread的另一名称）；BASE_URL为用户提示页的地址
 */
public class SyncTimer extends AnalysisThread {

	public static String BASE_URL = ConfigManager.getInstance().getProperties()
			.getProperty("USER_WARNING_URL", "");

	public SyncTimer(Context context) {
		super(context);
	}

	public void setPeriod(long period) {
		setInterval(period);
	}
}
