/*
 * Switches the side panel to the exam paper. It hides the note layout, shows the paper layout and
 * swaps the two buttons' backgrounds and text colours so the paper button looks pressed. No
 * purchase check is made here.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.chinaacc.pad.R;

class PaperTabClickListener implements View.OnClickListener {
	private final PlayController outer;

	PaperTabClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {// 点击看试卷按钮
		outer.noteLayout.setVisibility(View.GONE);
		outer.paperLayout.setVisibility(View.VISIBLE);
		outer.paperButton.setBackgroundResource(R.drawable.player_paper_press);
		outer.paperButton.setTextColor(outer.getResources().getColor(R.color.white));
		outer.noteButton.setBackgroundResource(R.drawable.player_note_normal);
		outer.noteButton.setTextColor(outer.getResources().getColor(R.color.player_note_btn_press));
	}
}
