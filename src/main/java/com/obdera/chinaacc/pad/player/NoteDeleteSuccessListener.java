/*
 * After a successful server delete, removes the note returned by getNoteAt(-1) from the local
 * store, reloads and redraws the list, then shows a confirmation toast.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.obdera.frame.widget.ToastUtil;

class NoteDeleteSuccessListener implements Response.Listener {
	private final NoteManager outer;

	NoteDeleteSuccessListener(NoteManager outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(Object object) {
		outer.noteStore.delete(outer.getNoteAt(-1));

		outer.loadLocalNotes();
		outer.showNotes();

		ToastUtil.show(outer.activity, "删除笔记成功");
	}
}
