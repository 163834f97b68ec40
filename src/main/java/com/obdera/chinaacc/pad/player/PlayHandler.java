/*
 * Runs player-screen messages on the handler's thread. One message hides the controls. The other
 * refreshes progress and re-posts itself every second until the player is gone or the activity is
 * finishing.
 */
package com.obdera.chinaacc.pad.player;

import android.os.Handler;
import android.os.Message;

/**
 * 播放界面的消息：131072隐藏控制栏，MSG_REFRESH每秒刷新进度
 */
class PlayHandler extends Handler {

	static final int MSG_HIDE_CONTROLS = 131072;

	static final int MSG_REFRESH = 1;

	private final PlayController outer;

	PlayHandler(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_HIDE_CONTROLS:
			outer.hideControls();
			break;
		case MSG_REFRESH:
			if (outer.player != null && !outer.isFinishing()) {
				outer.refreshProgress();
				// Re-posting here keeps the loop alive; anything that wants it stopped removes
				// MSG_REFRESH.
				sendEmptyMessageDelayed(MSG_REFRESH, 1000);
			}
			break;
		}
	}
}
