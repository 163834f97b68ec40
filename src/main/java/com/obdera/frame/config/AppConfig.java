/*
 * Holds one device id in a static field for the whole process.
 */
package com.obdera.frame.config;

/**
 * 功能： 运行时共用的设备id
 */
public class AppConfig {

	public static String deviceId;
}
