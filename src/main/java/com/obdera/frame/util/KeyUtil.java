/*
 * The local encryption key is simply the device id from PhoneUtil.
 */
package com.obdera.frame.util;

import android.content.Context;

/**
 * 功能： 本机加密密钥，取设备id
 */
public class KeyUtil {

	public static String getKey(Context context) {
		return PhoneUtil.getDeviceId(context);
	}
}
