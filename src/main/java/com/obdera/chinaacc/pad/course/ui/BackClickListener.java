/*
 * Click handler that finishes the held HistoryActivity on any click of its view.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final HistoryActivity activity;
	
	BackClickListener(HistoryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
