/*
 * Handles the upload reply: a code of "1" clears the local history table, and when refetch is set
 * the fetch follows whatever the code was.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.course.history.HistoryRecordDb;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SaveResponseListener implements Response.Listener<String> {

	final NextBeginTimeSync owner;
	final boolean refetch;
	final String lastVersion;

	SaveResponseListener( NextBeginTimeSync owner, boolean refetch, String lastVersion) {
		this.owner = owner;
		this.refetch = refetch;
		this.lastVersion = lastVersion;
	}

	@Override
	public void onResponse(String result) {
		DebugMode.debug("SYNC", "save next begine time batch\n");
		// An empty reply, or JSON without a code, ends here without the refetch, so the handler
		// then gets no message at all.
		if (StringUtil.isNotEmpty(result)) {
			try {
				JSONObject reseultJson = new JSONObject(result);
				if ("1"
						.equals(reseultJson.getString("code"))) {
					HistoryRecordDb.clearHistories();
				}
				if(refetch)
				{
					owner.fetchNextBeginTimes("", lastVersion);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
