/*
 * POST request for the phone-info upload. It parses the raw response body into a String with the
 * "NO_TYPE" parser. Its form parameters come from the owning task's RequestHelper for that task's
 * request type.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.net.CommonRequest;
import com.obdera.frame.parser.ParserFactory;

import java.util.Map;

class PhoneInfoVolleyRequest extends CommonRequest<String> {
    final PhoneInfoRequest request;
    PhoneInfoVolleyRequest(PhoneInfoRequest request, int method, Context context, String url, Response.ErrorListener errorListener, Response.Listener listener) {
        super(method, context, url, errorListener, listener);
        this.request = request;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String data;
        try {
            // The parser gets the uploader's context and null as its second argument.
            data = (String) ParserFactory.getInstance().getParser(
                    "NO_TYPE").load(
                    request.uploader.context,
                    null,
                    getResponseData(response));
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure becomes a bare VolleyError, which Volley delivers to the error
            // listener instead of the success one.
            return Response.error(
                    new VolleyError());
        }
        // Cache entries are derived from the response headers by Volley's HttpHeaderParser.
        return Response.success(data,
                HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley calls this when building the POST body, so REQUEST_PHONE params must already be
        // set by then.
        return request.sender.getParams(request.request);
    }

}
