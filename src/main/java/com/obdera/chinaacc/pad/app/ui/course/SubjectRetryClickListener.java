/*
 * Retry for the subject error view, checking network before login, so a user both offline and
 * logged out sees only the network toast. When both pass it hides the whole error layout and
 * refreshes with the progress bar.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.util.NetworkUtil;

class SubjectRetryClickListener implements View.OnClickListener {
	final SubjectFragment fragment;

	SubjectRetryClickListener(SubjectFragment frg) {
		fragment = frg;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			if (UserSession.isLoggedIn()) {
				fragment.errLayout.setVisibility(View.GONE);
				fragment.refreshSubjects(false);
			} else {
				Toast.makeText(fragment.getActivity(), "您尚未登录,请先登录",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(fragment.getActivity(), "请检查您的网络连接",
					Toast.LENGTH_SHORT).show();
		}
	}
}
