/*
 * Process-wide holder of the platform type code. It reads 0 until setPlatform is called.
 */
package com.obdera.sdk;

/**
 * 功能： 统计组件的全局配置
 */
public class SdkConfig {

	private static int platform;

	public static void setPlatform(int platformType) {
		platform = platformType;
	}

	public static int getPlatform() {
		return platform;
	}
}
