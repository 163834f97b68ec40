/*
 * After the server accepts a note, clears the editor text, node id and editing flag, and saves the
 * note locally. The list is redrawn only when the local reload reports success.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.obdera.frame.widget.ToastUtil;

class NoteSubmitSuccessListener implements Response.Listener<Object> {
	private final NoteManager outer;

	NoteSubmitSuccessListener(NoteManager outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(Object responseJSON) {
		ToastUtil.show(outer.activity, "该时间点的笔记提交成功");
		outer.noteEditText.setText("");
		outer.currentNodeId = null;
		outer.editing = false;
		outer.noteStore.save(outer.getNoteAt(-1));

		if (outer.loadLocalNotes()) {
			outer.showNotes();
		}
	}
}
