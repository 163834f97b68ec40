/*
 * A Volley request for ApiType endpoints. It turns the raw response into a model object using the
 * parser registered under the enum constant's name, and parses cache headers from the same
 * response.
 */
package com.obdera.chinaacc.pad.app.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.parser.ParserFactory;
import com.obdera.frame.request.BaseNetRequest;
import com.obdera.frame.request.RequestConfig;

class ApiRequest extends BaseNetRequest {

    /**
     * This must be an ApiType when parsing happens, because any other RequestType fails the cast
     * inside the try and yields an error response.
     */
    final RequestType request;

    final Context context;
    final RequestConfig config;

    ApiRequest(Context context, String url,
                               Response.ErrorListener errorListener, Response.Listener listener,
                               RequestType request, Context appContext, RequestConfig config) {
        super(context, url, errorListener, listener);
        this.request = request;
        // Parsing uses this appContext, not the context handed to the superclass.
        this.context = appContext;
        this.config = config;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Object result;
        try {
            String name = ((ApiType) request).name();
            result = ParserFactory.getInstance().getParser(name).load(context, config, readResponse(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError());
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
