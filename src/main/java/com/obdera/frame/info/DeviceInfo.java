/*
 * Builds one debug line from the device id, brand, system version, screen resolution and operator,
 * each read through PhoneUtil in that order.
 */
package com.obdera.frame.info;

import android.content.Context;

import com.obdera.frame.util.PhoneUtil;

/**
 * 功能： 汇总设备信息，写入调试日志
 */
public class DeviceInfo {

	public static String collect(Context context) {
		return "设备信息: deviceid=" + PhoneUtil.getDeviceId(context) + ", brand=" + PhoneUtil.getBrand(context)
				+ ", system=" + PhoneUtil.getSystemVersion(context) + ", resolution="
				+ PhoneUtil.getResolution(context) + ", operator=" + PhoneUtil.getOperator(context);
	}
}
