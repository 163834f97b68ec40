/*
 * Timeout runnable: it sets isTimeout so a late ad response is ignored, stops any ad player, then
 * enters the app.
 */
package com.obdera.frame.activity;

/**
 * 功能： 超时时任务
 */
class SplashTimeoutTask implements Runnable {
	final BaseSplashActivity owner;

	SplashTimeoutTask(BaseSplashActivity splashActivity) {
		this.owner = splashActivity;
	}

	@Override
	public void run() {
		// 如果超时则启动
		owner.isTimeout = true;
		if (owner.adPlayer != null) {
			owner.adPlayer.stop();
		}
		owner.enterApp();
	}
}
