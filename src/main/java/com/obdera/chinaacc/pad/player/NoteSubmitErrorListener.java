/*
 * Volley error callback for submitting a note. It only shows a failure toast, so the typed text
 * and the editing state stay as they were.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class NoteSubmitErrorListener implements Response.ErrorListener {
	private final NoteManager outer;

	NoteSubmitErrorListener(NoteManager outer) {
		this.outer = outer;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		ToastUtil.show(outer.activity, "笔记提交失败");
	}
}
