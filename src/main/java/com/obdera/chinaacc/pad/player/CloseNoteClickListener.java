/*
 * Forwards any click to PlayController.hideNotePanel, whichever view was clicked.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭笔记讲义面板
 */
class CloseNoteClickListener implements OnClickListener {
	private final PlayController outer;

	CloseNoteClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.hideNotePanel();
	}
}
