/*
 * On a click, sets the FAQ view's background to the trans colour resource, then attaches the
 * activity's leftOutAnimation to the layout view and starts it at once.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class AnimationClickListener implements View.OnClickListener {

	final BaseUiActivity	activity;

	AnimationClickListener(BaseUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.faqView.setBackgroundResource(R.color.trans);
		activity.layoutView.setAnimation(activity.leftOutAnimation);
		activity.leftOutAnimation.startNow();
	}

}
