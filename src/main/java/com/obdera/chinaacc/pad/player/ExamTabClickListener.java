/*
 * Handles the exam-paper tab. Non-buyers have playback paused and see a purchase dialog if logged
 * in, or a login dialog if not. Buyers with a non-empty time list have playback paused, the
 * controls hidden and the paper panel shown with the paper button highlighted. With no time list,
 * only a toast appears.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.widget.ToastUtil;

class ExamTabClickListener implements View.OnClickListener {
	private final PlayController outer;

	ExamTabClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (!UserSession.isBuyCourse()) {
			// 暂停播放
			outer.pausePlayback();
			if (UserSession.isLogin()) {
				outer.showPurchaseDialog();
			} else {
				outer.showLoginDialog(outer.getString(R.string.not_buy_course_faq_download_exam));
			}
		} else {
			// The null test comes first, so a missing time list is treated like an empty one and
			// isEmpty is never called on null.
			if (null == outer.paperView.getTimelist() || outer.paperView.getTimelist().isEmpty()) {
				ToastUtil.show(outer.context, "暂不支持讲义功能");
			} else {
				// 暂停播放
				outer.pausePlayback();
				outer.noteAndPaperLayout.setVisibility(View.VISIBLE);
				outer.paperButton.setBackgroundResource(R.drawable.player_paper_press);
				outer.paperButton.setTextColor(outer.getResources().getColor(R.color.white));
				outer.noteButton.setBackgroundResource(R.drawable.player_note_normal);
				outer.noteButton.setTextColor(outer.getResources().getColor(R.color.player_note_btn_press));
				outer.controlAnimator.hideControls();
				outer.noteLayout.setVisibility(View.GONE);
				outer.paperLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
