/*
 * Records a question event only as one DebugMode.info line. The line joins the platform code from
 * SdkConfig with each argument, and null arguments print as "null".
 */
package com.obdera.stats;

import com.obdera.frame.log.DebugMode;
import com.obdera.sdk.SdkConfig;

/**
 * 功能： 答疑提问统计，记入调试日志
 */
public class StatsAgent {

	public static void recordQuestion(String uid, String categoryId, String role, String school, String area,
			String tag, String subjectName) {
		DebugMode.info("StatsAgent", "question platform=" + SdkConfig.getPlatform() + " uid=" + uid + " category="
				+ categoryId + " role=" + role + " school=" + school + " area=" + area + " tag=" + tag + " subject="
				+ subjectName);
	}
}
