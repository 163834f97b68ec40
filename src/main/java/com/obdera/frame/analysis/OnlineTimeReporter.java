/*
 * Posts duration as onlineTime to the STATISTICS_ONLINE_TIME path; the empty second name makes
 * Statistics.post skip a second parameter.
 */
package com.obdera.frame.analysis;

import android.content.Context;

/**
 * 上报上次登录后的在线时长（秒）
 */
public class OnlineTimeReporter {

	private final Context context;

	public OnlineTimeReporter(Context context) {
		this.context = context;
	}

	public void report(String duration) {
		Statistics.post(context, "STATISTICS_ONLINE_TIME", "onlineTime", duration, "", "");
	}
}
