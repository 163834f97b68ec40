/*
 * Receives the splash ad loading result as a message code. Code 0 means loading failed, so it only
 * calls delayEnterApp. Code 1 sets the static ad duration, starts an AdPlayer on the owner's ad
 * view and then calls delayEnterApp. Any other code is ignored.
 */
package com.obdera.frame.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.AdPlayer;

/**
 * 功能： 处理广告页加载结果
 */
class SplashHandler extends Handler {
	final BaseSplashActivity owner;

	SplashHandler(BaseSplashActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.delayEnterApp();
			DebugMode.info(owner.tag, "广告页加载失败");
			break;
		case 1:
			try {
				// 广告展示时长，单位秒
				int time = Integer.parseInt(owner.adTime) * 1000;
				BaseSplashActivity.adDuration = time;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				BaseSplashActivity.adDuration = 3000;
			}
			// 加载播放器控件
			owner.adPlayer = new AdPlayer(owner.context,
					owner.adView);
			owner.adPlayer.play();// 播放广告
			owner.delayEnterApp();
			DebugMode.info(owner.tag, "广告页加载成功");
			break;
		default:
			break;
		}
	}

}
