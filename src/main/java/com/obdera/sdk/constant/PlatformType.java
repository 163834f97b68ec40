/*
 * Integer platform codes, one for phone and one for tablet.
 */
package com.obdera.sdk.constant;

/**
 * 功能： 客户端平台类型
 */
public class PlatformType {

	public static final int ANDROID_PHONE = 1;
	public static final int ANDROID_PAD = 7;
}
