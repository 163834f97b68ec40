/*
 * Volley error callback for deleting a note: it shows a failure toast on the note manager's
 * activity and logs the error text under the NoteUI tag.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

class NoteDeleteErrorListener implements Response.ErrorListener {
	private final NoteManager outer;

	NoteDeleteErrorListener(NoteManager outer) {
		this.outer = outer;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		ToastUtil.show(outer.activity, "删除笔记失败");
		DebugMode.logError("NoteUI", arg0.toString());
	}
}
