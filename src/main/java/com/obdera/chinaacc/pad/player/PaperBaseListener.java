/*
 * Receives handout loading results on behalf of PlayController.
 */
package com.obdera.chinaacc.pad.player;

import com.obdera.classroom.cdelplayer.paper.BasePaperListener;
import com.obdera.frame.widget.ToastUtil;

/**
 * 讲义加载结果：加载后定位到当前播放位置，失败时提示
 */
class PaperBaseListener implements BasePaperListener {
	private final PlayController outer;

	PaperBaseListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onPaperLoaded() {
		// The seek runs only when a player exists and is prepared, so the handout follows the
		// current playback position; otherwise nothing is moved.
		if (outer.player != null && outer.player.isPrepared()) {
			outer.onNoteSeek(outer.player.getCurrentPosition());
		}
	}

	@Override
	public void onPaperError(int messageId) {
		// The message id from the loader is shown directly as a toast.
		ToastUtil.show(outer.context, messageId);
	}
}
