/*
 * Handles the note button and acts only once the player is ready. Non-buyers get the same purchase
 * or login prompts as the other tabs. Buyers also need a non-empty time list from the paper view.
 * Then playback pauses, the note panel opens with the note button highlighted, and a NoteManager
 * is created if none exists yet.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.frame.widget.ToastUtil;

class NoteButtonClickListener implements View.OnClickListener {
	private final PlayController outer;

	NoteButtonClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		// A tap before the player is ready does nothing, so getCurrentPosition below is read only
		// from a ready player.
		if (outer.player.isReady()) {
			if (!UserSession.isBuyCourse()) {
				// 暂停播放
				outer.pausePlayback();
				if (UserSession.isLogin()) {
					outer.showPurchaseDialog();
				} else {
					outer.showLoginDialog(outer.getString(R.string.not_buy_course_faq_download_exam));
				}
			} else {
				if (null == outer.paperView.getTimelist() || outer.paperView.getTimelist().isEmpty()) {
					ToastUtil.show(outer.context, "本章节不支持笔记功能");
				} else {
					// 暂停播放
					outer.pausePlayback();
					outer.showNotePanel();
					outer.noteLayout.setVisibility(View.VISIBLE);
					outer.paperLayout.setVisibility(View.GONE);
					outer.paperButton.setBackgroundResource(R.drawable.player_paper_normal);
					outer.paperButton.setTextColor(outer.getResources().getColor(R.color.player_note_btn_press));
					outer.noteButton.setBackgroundResource(R.drawable.player_note_press);
					outer.noteButton.setTextColor(outer.getResources().getColor(R.color.white));
					// A NoteManager is built at each opening, as closing the panel drops it.
					if (outer.notePanel == null) {
						// 创建笔记管理器
						outer.notePanel = new NoteManager(outer.context, outer.cwareId, outer.playState.getCurrentVideoId(),
								outer.paperView.getTimelist(), outer.player.getCurrentPosition());
						// Seeks chosen in the note list are passed back to the controller through
						// noteListener.
						outer.notePanel.setNoteSeekListener(outer.noteListener);
					}
				}
			}
		}
	}
}
