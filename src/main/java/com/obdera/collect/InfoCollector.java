/*
 * Writes login and registration details to the debug log through DebugMode.info under the tag
 * InfoCollector. Each line is prefixed with the platform reported by SdkConfig.
 */
package com.obdera.collect;

import com.obdera.frame.log.DebugMode;
import com.obdera.sdk.SdkConfig;

/**
 * 功能： 登录、注册信息收集，记入调试日志
 */
public class InfoCollector {

	public static void collectLogin(String originLogId, String upgradeLogId) {
		DebugMode.info("InfoCollector", "login platform=" + SdkConfig.getPlatform() + " origin=" + originLogId
				+ " upgrade=" + upgradeLogId);
	}

	public static void collectRegister(String uid, String phone, String userName) {
		DebugMode.info("InfoCollector", "register platform=" + SdkConfig.getPlatform() + " uid=" + uid + " phone="
				+ phone + " username=" + userName);
	}
}
