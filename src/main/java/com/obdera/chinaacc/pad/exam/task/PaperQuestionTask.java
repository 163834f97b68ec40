/*
 * All the work happens in parseNetworkResponse on Volley's worker thread. The JSON is stored in
 * one transaction, and the paper is marked updated only after a successful store. A failed store
 * or any exception becomes a ParseError, so message 8 is sent only after success.
 */
package com.obdera.chinaacc.pad.exam.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.db.DBHelper;

/**
 * Fetches all questions, options and paper links of one paper, stores them, records the update
 * time of the paper and sends message 8 to the handler.
 */
public class PaperQuestionTask extends Request<Boolean> {

	private Handler handler;
	private Context context;

	public PaperQuestionTask(Handler handler, Context context, String url, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.handler = handler;
		this.context = context;
		setShouldCache(false);
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			DBHelper database = DBHelper.getInstance();
			boolean saved;
			database.beginTransaction();
			try {
				// The transaction is marked successful only when saveQuestionJson returns true; a
				// false return or an exception ends it unmarked.
				saved = ExamTaskRepository.saveQuestionJson(database, json);
				if (saved) {
					database.setTransactionSuccessful();
				}
			} finally {
				database.endTransaction();
			}
			if (!saved) {
				return Response.error(new ParseError());
			}
			// The update key is the question interface URL property followed by the paperViewID
			// query value taken from this request's own URL.
			String paperViewId = Uri.parse(getUrl()).getQueryParameter("paperViewID");
			CacheUpdater.markUpdated(ConfigManager.getInstance().getProperties()
					.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paperViewId);
			return Response.success(Boolean.TRUE, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(Boolean saved) {
		// The Boolean is ignored; message 8 carries no data.
		handler.sendEmptyMessage(8);
	}
}
