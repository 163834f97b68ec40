/*
 * Fetches one FaqSection by HTTP GET through Volley. The body is decoded with the header charset
 * and parsed by FaqListParser.parseFaqInfo with the stored Context. The result is wrapped as a
 * success with cache headers, and Volley then passes it to the listener on the main thread.
 */
package com.obdera.chinaacc.pad.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.pad.faq.model.FaqSection;
import com.obdera.chinaacc.pad.faq.parser.FaqListParser;

public class FaqDetailRequest extends Request<FaqSection> {
	private Response.Listener<FaqSection> listener;
	private Context context;

	public FaqDetailRequest(String uri, Response.Listener<FaqSection> listener,
			Response.ErrorListener errorListener, Context context) {
		super(Method.GET, uri, errorListener);
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected Response<FaqSection> parseNetworkResponse(NetworkResponse response) {
		FaqSection result = null;
		try {
			if (response != null) {
				String jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				result = new FaqListParser(context).parseFaqInfo(jsonString);
			}
		} catch (Exception e) {
			// Any exception while decoding or parsing is only printed. A null section is then
			// delivered as a success, not routed to the error listener.
			e.printStackTrace();
		}
		return Response.success(result,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(FaqSection response) {
		notifyListener(response);
	}

	protected void notifyListener(FaqSection response) {
		// Nothing is delivered when no listener was given.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
