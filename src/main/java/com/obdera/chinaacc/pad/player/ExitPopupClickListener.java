/*
 * Dispatches clicks from the exit popup to PlayController by view id.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.pad.R;

/**
 * 退出确认弹窗：退出或继续播放
 */
class ExitPopupClickListener implements OnClickListener {
	private final PlayController outer;

	ExitPopupClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_exit) {
			// The popup is dismissed before either exiting or resuming; clicks on any other view
			// id do nothing.
			outer.dismissExitPopup();
			outer.exitPlayer();
		} else if (v.getId() == R.id.bt_cancel) {
			outer.dismissExitPopup();
			outer.resumePlayback();
		}
	}
}
