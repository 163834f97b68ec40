/*
 * isExitConfirmed is true when called within 2000 ms of the last recordFirstPress. With no press
 * recorded, the stored time is zero, so it returns false.
 */
package com.obdera.frame.tool;

/**
 * 返回键两次退出：第一次按下只记录时间，两秒内再按才确认退出
 */
public class ExitGuard {
	private static final long INTERVAL = 2000;
	private long firstPressTime;

	public boolean isExitConfirmed() {
		return System.currentTimeMillis() - firstPressTime <= INTERVAL;
	}

	public void recordFirstPress() {
		firstPressTime = System.currentTimeMillis();
	}
}
