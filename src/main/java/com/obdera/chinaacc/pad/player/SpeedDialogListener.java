/*
 * Answers the prompt to leave the system player. Accepting saves the position, turns off the
 * system-player setting, rebuilds the player on the existing surface and reloads the current
 * lesson. Declining just resumes playback.
 */
package com.obdera.chinaacc.pad.player;

import android.content.DialogInterface;

import com.obdera.chinaacc.pad.app.config.AppSettings;

/**
 * 系统播放器下询问是否改用变速播放器：确定后换播放器并重新加载当前课程
 */
class SpeedDialogListener implements DialogInterface.OnClickListener {
	private final PlayController outer;

	SpeedDialogListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Saved before release so the reloaded lesson can start from the same point.
			outer.savePlayPosition();
			AppSettings.getInstance().setUseSystemPlayer(false);
			outer.player.release();
			outer.initPlayer();
			// The surface view and holder are passed to the new instance before loadCurrentVideo
			// starts playback.
			outer.player.setSurfaceView(outer.surfaceView);
			outer.player.setSurfaceHolder(outer.surfaceHolder);
			outer.loadCurrentVideo();
		} else {
			outer.resumePlayback();
		}
	}
}
