/*
 * Gate before opening the ask screen. Unrestricted sessions go straight to startAskActivity. Other
 * users must have purchased, must not need a purchase according to AppSettings, and must have a
 * FAQ state other than "0"; depending on which check fails, a login dialog, a purchase dialog or a
 * purchase reminder is shown.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.util.PurchaseHelper;
import com.obdera.chinaacc.pad.app.session.UserSession;

class TopicDownloadClickListener implements View.OnClickListener {

	final FaqTopicActivity activity;

	TopicDownloadClickListener(FaqTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UserSession.isUnrestricted()) {
			if (UserSession.hasPurchased()) {
				if (AppSettings.getInstance().needsPurchase(UserSession.getUid())) {
					PurchaseHelper helper = new PurchaseHelper(activity.activityContext);
					helper.showPurchaseDialog();
				} else {

					String tag = AppSettings.getInstance().getFaqState(UserSession.getUid());
					// A FAQ state of "0" shows the reminder; any other value, including null,
					// opens the ask screen.
					if ("0".equals(tag)) {
						PurchaseHelper helper = new PurchaseHelper(activity.activityContext);
						helper.showPurchaseReminder();
					} else {
						activity.startAskActivity();
					}
				}
			} else {
				PurchaseHelper helper = new PurchaseHelper(activity.activityContext);
				helper.showLoginDialog(activity.activityContext.getString(R.string.course_not_buy_course_faq_download_exam));
			}
		} else {
			activity.startAskActivity();
		}
	}
}
