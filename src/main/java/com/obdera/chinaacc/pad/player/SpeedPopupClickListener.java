/*
 * Maps the popup's six speed buttons to fixed rates from 0.5 to 2.0. It stores the choice on the
 * controller and in AppSettings, applies it to the player and closes the popup.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;

/**
 * 变速弹窗：选择播放速度并保存
 */
class SpeedPopupClickListener implements OnClickListener {
	private final PlayController outer;

	SpeedPopupClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		float speed;
		switch (v.getId()) {
		case R.id.speed_btn_half:
			speed = 0.5f;
			break;
		case R.id.speed_btn_one:
			speed = 1.0f;
			break;
		case R.id.speed_btn_two:
			speed = 1.2f;
			break;
		case R.id.speed_btn_three:
			speed = 1.5f;
			break;
		case R.id.speed_btn_four:
			speed = 1.8f;
			break;
		case R.id.speed_btn_five:
			speed = 2.0f;
			break;
		// Any other view only closes the popup, leaving the speed, the settings and the player
		// unchanged.
		default:
			outer.dismissSpeedPopup();
			return;
		}
		// Kept on the controller so onPlayPrepared can reapply it after the next lesson is
		// prepared.
		outer.playSpeed = speed;
		AppSettings.getInstance().setPlaySpeed(speed);
		outer.player.changeSpeed(speed);
		outer.dismissSpeedPopup();
	}
}
