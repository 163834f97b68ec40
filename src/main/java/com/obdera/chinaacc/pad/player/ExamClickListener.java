/*
 * Forwards any click to PlayController.openCenterPaper, ignoring the clicked view.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

/**
 * 练习按钮：打开套卷
 */
class ExamClickListener implements View.OnClickListener {
	private final PlayController outer;

	ExamClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.openCenterPaper();
	}
}
