/*
 * Loads a list of FaqTag by HTTP GET through Volley. The body is decoded with the charset named in
 * the response headers, parsed by BoardListParser using the stored Context, and returned as a
 * success that carries the cache headers. Volley then delivers the list to the listener on the
 * main thread.
 */
package com.obdera.chinaacc.pad.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.pad.faq.model.FaqTag;
import com.obdera.chinaacc.pad.faq.parser.BoardListParser;

import java.util.List;

public class CategoryListRequest extends Request<List<FaqTag>> {
	private Response.Listener<List<FaqTag>> listener;
	private Context context;

	public CategoryListRequest(String uri,Response.Listener<List<FaqTag>> listener,Response.ErrorListener errorListener, Context context) {
		super(Method.GET, uri, errorListener);
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected Response<List<FaqTag>> parseNetworkResponse(NetworkResponse response) {
		List<FaqTag> result = null;
		try {
			if (response != null) {
				String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				result = new BoardListParser(context).parseBoards(jsonString);
			}
		} catch (Exception e) {
			// A parse error is only logged. The result stays null but is still returned as a
			// success, so the listener receives null and the error listener is not called.
			e.printStackTrace();
		}
		return Response.success(result,HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(List<FaqTag> response) {
		notifyListener(response);
	}

	protected void notifyListener(List<FaqTag> response) {
		// A null listener makes delivery a no-op.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
