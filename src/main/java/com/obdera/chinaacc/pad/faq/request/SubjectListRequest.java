/*
 * Loads a list of FaqStatistics by HTTP GET through Volley. The body is decoded with the header
 * charset, parsed by CategoryListParser.parseCategories, and returned as a success carrying cache
 * headers. Volley then passes the list to the listener on the main thread.
 */
package com.obdera.chinaacc.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.pad.faq.model.FaqStatistics;
import com.obdera.chinaacc.pad.faq.parser.CategoryListParser;

import java.util.List;

public class SubjectListRequest extends Request<List<FaqStatistics>> {
	private Response.Listener<List<FaqStatistics>> listener;

	public SubjectListRequest(String url,
			Response.Listener<List<FaqStatistics>> listener,
							  Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<List<FaqStatistics>> parseNetworkResponse(NetworkResponse response) {
		List<FaqStatistics> result = null;
		try {
			if (response != null) {
				String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				result = new CategoryListParser().parseCategories(jsonString);
			}
		} catch (Exception e) {
			// Any exception is only logged, so a bad body reaches the listener as a null list
			// instead of triggering the error listener.
			e.printStackTrace();
		}
		return Response.success(result,HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(List<FaqStatistics> response) {
		notifyListener(response);
	}

	protected void notifyListener(List<FaqStatistics> response) {
		// A null listener means the parsed list is discarded.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
