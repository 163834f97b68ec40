/*
 * Handles the note tab. Non-buyers get a purchase dialog if logged in, or a login dialog if not,
 * and playback is not paused. For buyers, the note layout is always shown with the note button
 * highlighted. A NoteManager is then built from the current video and player position, but only
 * when the paper view has a time list.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.widget.ToastUtil;

class NoteTabClickListener implements View.OnClickListener {
	private final PlayController outer;

	NoteTabClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		if (!UserSession.isBuyCourse()) {// 没购买课程
			if (UserSession.isLogin()) {
				outer.showPurchaseDialog();
			} else {
				outer.showLoginDialog(outer.getString(R.string.not_buy_course));
			}
		} else {
			outer.noteLayout.setVisibility(View.VISIBLE);
			outer.paperLayout.setVisibility(View.GONE);
			outer.paperButton.setBackgroundResource(R.drawable.player_paper_normal);
			outer.paperButton.setTextColor(outer.getResources().getColor(R.color.player_note_btn_press));
			outer.noteButton.setBackgroundResource(R.drawable.player_note_press);
			outer.noteButton.setTextColor(outer.getResources().getColor(R.color.white));
			// Unlike the note button, this tab builds a new NoteManager on every tap and replaces
			// any existing one.
			if (null == outer.paperView.getTimelist() || outer.paperView.getTimelist().isEmpty()) {
				ToastUtil.show(outer.context, "暂不支持讲义功能");
			} else {
				// 创建笔记管理器
				outer.notePanel = new NoteManager(outer.context, outer.cwareId, outer.playState.getCurrentVideoId(),
						outer.paperView.getTimelist(), outer.player.getCurrentPosition());
				outer.notePanel.setNoteSeekListener(outer.noteListener);
			}
		}
	}
}
