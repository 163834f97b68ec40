/*
 * Implements the confirm and cancel actions of the activity's dialog. On confirm, the current
 * question's fields are rewritten, any matching draft is deleted, and the question is saved
 * through QuestionDao before the activity finishes with RESULT_OK. On cancel, the activity simply
 * finishes with a slide-down exit.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.app.Activity;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.frame.util.StringUtil;

import java.util.Random;

class AskActivityCallback implements FaqNewAskActivity.DialogCallback {

	final FaqNewAskActivity activity;

	AskActivityCallback(FaqNewAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		if (activity.question != null) {
			activity.question.setLikeCount(2);
			activity.question.setAnswer(null);
			activity.question.setHasAnswer(0);
			activity.question.setLastUpdate("");
			activity.question.setAskerName("");
			// The image path is stored in lastUpdate and the audio path in askerName. Both fields
			// are blanked just above, so a question without that attachment ends up with an empty
			// value rather than an older one.
			if (!StringUtil.isEmpty(activity.getImagePath())) {
				activity.question.setLastUpdate(activity.getImagePath());
			}
			if (!StringUtil.isEmpty(activity.getAudioPath())) {
				activity.question.setAskerName(activity.getAudioPath());
			}

			activity.question.setCreateTime(activity.contentEdit.getText().toString().trim());
			activity.question.setContent(activity.createTimeValue);

			activity.question.setSubjectName("0");
			activity.question.setTagName(UserSession.getUid());
			// A random value from 0 to 999999 becomes the source. The same value is passed to
			// deleteDraft together with the user id and the content.
			Random r = new Random();
			activity.question.setSource(String.valueOf(r.nextInt(1000000)));
			QuestionDao.deleteDraft(UserSession.getUid(),
					activity.question.getContent(), "2", "2",
					activity.question.getSource());
			QuestionDao dao = new QuestionDao(activity.activityContext);
			dao.saveQuestion(activity.question);
		}
		// This runs even when question is null, so the caller still receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();

	}

	@Override
	public void onCancel() {
		activity.finish();
		// This is called after finish() so that the exit uses activity_down_out instead of the
		// default transition.
		activity.overridePendingTransition(0, R.anim.activity_down_out);
	}
}
