/*
 * Volley error callback for requests whose failures are ignored; the error is dropped with no
 * action.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyErrorListener implements Response.ErrorListener {
	private final PlayController outer;

	EmptyErrorListener(PlayController playController) {
		this.outer = playController;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		return;
	}
}
