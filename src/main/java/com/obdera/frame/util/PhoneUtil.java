/*
 * Reports device details: a stable device id, the app and system versions, brand, screen size,
 * carrier name, a union id from manifest metadata, and a mobile-number check. The device id is
 * ANDROID_ID. When ANDROID_ID is empty, it is a random id saved in the "device" preferences file
 * instead.
 */
package com.obdera.frame.util;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class PhoneUtil {

	/**
	 * 设备id：ANDROID_ID，设备没有时用首次生成并保存的随机id
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// isEmpty also treats a whitespace-only id as missing.
		if (StringUtil.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = sp.getString("device_id", null);
			if (id == null) {
				// Removing the dashes from a random UUID leaves 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes before returning, so every later call reads back this same id.
				sp.edit().putString("device_id", id).commit();
			}
		}
		return id;
	}

	public static String getAppVersion(Context context) {
		return AppUtil.getVersionName(context);
	}

	public static String getSystemVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getBrand(Context context) {
		return Build.BRAND;
	}

	/**
	 * 分辨率，如 1280*800
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes before height in the current orientation, so one device can report different
		// strings in portrait and landscape.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 运营商名称
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Empty when there is no telephony service; getNetworkOperatorName can itself be empty
		// when no network is registered.
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	/**
	 * 联盟id，取自清单的meta-data UNION_ID，没有时为null
	 */
	public static String getUnionId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// meta.get rather than getString, so a numeric manifest value is accepted and
			// String.valueOf turns it into text.
			if (meta != null && meta.get("UNION_ID") != null) {
				return String.valueOf(meta.get("UNION_ID"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isMobileNumber(String number) {
		return StringUtil.isMobile(number);
	}
}
