/*
 * Routes clicks from the two title-bar buttons to the activity: the left button calls onInitView,
 * the right button calls onLoadData, and clicks from any other view id are ignored.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class BarClickListener implements View.OnClickListener {

	final BaseUiNewActivity activity;
	BarClickListener(BaseUiNewActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left:
			activity.onInitView();
			break;
		case R.id.bar_right:
			activity.onLoadData();
			break;
		}
	}
}
