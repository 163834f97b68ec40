/*
 * Logs a failed history upload and, when refetch was requested, still goes on to fetch
 * next-begin-times with empty subject ids and the carried version, so a failed upload does not
 * block the download.
 */
package com.obdera.chinaacc.pad.app.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class SaveErrorListener implements Response.ErrorListener  {

	final NextBeginTimeSync owner;
	final boolean refetch;
	final String lastVersion;

	SaveErrorListener( NextBeginTimeSync owner, boolean refetch, String lastVersion) {
		this.owner = owner;
		this.refetch = refetch;
		this.lastVersion = lastVersion;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		DebugMode.error("SYNC", "上传听课记录失败" + e.toString());
		if(refetch)
		{
			owner.fetchNextBeginTimes("", lastVersion);
		}
	}

}
