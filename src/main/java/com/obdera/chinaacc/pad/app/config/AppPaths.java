package com.obdera.chinaacc.pad.app.config;

/**
 * 应用级路径与密钥常量；encryptKey 在应用启动时由 KeyUtil.getKey 设定。
 */
public class AppPaths {

	public static String encryptKey;
}
