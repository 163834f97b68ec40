/*
 * Closes the path browser when its back button is clicked, without setting any result here.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;

/**
 * 返回按钮点击事件
 */
class PathBackClickListener implements View.OnClickListener {
	private final PathActivity activity;

	PathBackClickListener(PathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
