/*
 * Closes the lesson list when the blank area beside it is tapped. Both the list and this left-side
 * view are set to GONE, so neither catches further taps.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击目录左侧的空白处关闭目录
 */
class ToolLeftClickListener implements OnClickListener {
	private final PlayController outer;

	ToolLeftClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.videoListView.setVisibility(View.GONE);
		outer.toolLeftButton.setVisibility(View.GONE);
	}
}
