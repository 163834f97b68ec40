/*
 * Handles the ask-question button once the player is ready, pausing playback first. Buyers go
 * straight to the question form. Logged-in non-buyers reach it only when questions are not
 * disabled for them and their stored count is not "0"; otherwise they see the purchase dialog.
 * Logged-out users see a login dialog.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;

class PlayButtonClickListener implements View.OnClickListener {
	private final PlayController outer;

	PlayButtonClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View arg0) {
		if (outer.player.isReady()) {
			outer.pausePlayback();// 暂停播放
			if (!UserSession.isBuyCourse()) {
				if (UserSession.isLogin()) {
					if (AppSettings.getInstance().isFaqDisabled(UserSession.getUid())) {
						outer.showPurchaseDialog();
					} else {
						if ("0".equals(AppSettings.getInstance().getFaqCount(UserSession.getUid()))) {
							outer.showPurchaseDialog();
						} else {
							outer.openFaqAsk();
						}
					}
				} else {
					outer.showLoginDialog(outer.getString(R.string.global_please_login));
				}
			} else {
				outer.pausePlayback();// 暂停播放
				outer.openFaqAsk();
			}
		}
	}
}
