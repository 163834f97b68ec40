/*
 * Toggles the course list and the left tool button together, based on the list's current
 * visibility.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 课程目录按钮：打开或关闭目录
 */
class ListClickListener implements OnClickListener {
	private final PlayController outer;

	ListClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (outer.videoListView.getVisibility() == View.VISIBLE) {
			outer.videoListView.setVisibility(View.GONE);
			outer.toolLeftButton.setVisibility(View.GONE);
		} else {
			outer.videoListView.setVisibility(View.VISIBLE);
			outer.toolLeftButton.setVisibility(View.VISIBLE);
			// On opening, the list is positioned so the currently playing item is selected.
			outer.videoListView.setSelection(outer.playState.getCurrentIndex());
		}
	}
}
