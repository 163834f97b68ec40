/*
 * Click handler for the buy button on MajorActivity: a logged-in user is taken to the tutoring
 * selection screen with a custom transition, and anyone else gets a login prompt instead.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.util.LoginPromptHelper;
import com.obdera.chinaacc.pad.shopping.ui.ChooseTutoringActivty;

class TutoringClickListener implements View.OnClickListener{

	final MajorActivity activity;
	
	TutoringClickListener(MajorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (UserSession.isLogin()) {
			activity.startActivity(new Intent(activity.context,
					ChooseTutoringActivty.class));
			// overridePendingTransition has to follow startActivity so it applies to that launch.
			activity.overridePendingTransition(
					R.anim.activity_up_in, R.anim.major_anim);
		} else {
			LoginPromptHelper loginHelper = new LoginPromptHelper();
			loginHelper.show2(activity.context);
		}
	}

}
