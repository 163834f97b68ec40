/*
 * Major button on the FAQ home screen. It opens MajorActivity, finishes the home screen and plays
 * the down-out exit animation; for a logged-in user it first resets the app index to 0.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;

/**
 * 答疑首页面-专业
 */
class FaqMainMajorClickListener implements View.OnClickListener {

	final FaqMainActivity activity;

	FaqMainMajorClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (UserSession.isLogin()) {
			activity.app.setIndex(0);
			Intent intent = new Intent(activity, MajorActivity.class);
			activity.startActivity(intent);
			activity.finish();
			// The transition is applied through getParent(), which requires the home screen to be
			// hosted inside a parent activity.
			activity.getParent().overridePendingTransition(0,
					R.anim.activity_down_out);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, MajorActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.getParent().overridePendingTransition(0,
					R.anim.activity_down_out);
		}
	}

}
