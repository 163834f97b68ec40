/*
 * Loads a list of FaqQuestion by HTTP GET through Volley. The body is decoded with the header
 * charset, parsed by QuestionListParser, and returned as a success with cache headers. Volley then
 * hands the list to the listener on the main thread.
 */
package com.obdera.chinaacc.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.chinaacc.pad.faq.parser.QuestionListParser;

import java.util.List;

public class NoteListRequest extends Request<List<FaqQuestion>> {
	private Response.Listener<List<FaqQuestion>> listener;

	public NoteListRequest(String uri,
			Response.Listener<List<FaqQuestion>> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, uri, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<List<FaqQuestion>> parseNetworkResponse(NetworkResponse response) {
		List<FaqQuestion> result = null;
		try {
			if (response != null) {
				String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
				result = new QuestionListParser().parseQuestions(jsonString);
			}
		} catch (Exception e) {
			// Errors are only printed, so a failed parse still arrives at the listener as a null
			// list rather than at the error listener.
			e.printStackTrace();
		}
		return Response.success(result,HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(List<FaqQuestion> response) {
		notifyListener(response);
	}

	protected void notifyListener(List<FaqQuestion> response) {
		// A null listener silently drops the result.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
