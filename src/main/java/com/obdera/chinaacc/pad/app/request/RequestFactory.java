/*
 * A process-wide factory that turns a RequestType into a DataRequest, and DataLoader calls create
 * to pick the builder by the type's runtime class. An ApiType yields a network ApiRequest whose
 * URL comes from a fresh SyncInfoStore. A QueryType yields a local QueryRequest, and any other
 * type yields null.
 */
package com.obdera.chinaacc.pad.app.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.request.BaseRequestFactory;
import com.obdera.frame.request.DataRequest;
import com.obdera.frame.request.LocalRequest;
import com.obdera.frame.request.RequestConfig;

public class RequestFactory extends BaseRequestFactory {

    private RequestFactory() {
    }

    /**
     * Created lazily; getInstance is synchronized so that concurrent first calls build only one
     * instance.
     */
    private static RequestFactory instance = null;

    public static synchronized RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    @Override
    public <T> Request<T> buildRequest(Context context, RequestType type,
                                          Response.ErrorListener errorListener, Response.Listener listener,
                                          RequestConfig config) {
        Request<T> request = null;
        try {
            // A new store is made for each request, so the URL's time, random value and session
            // fields are captured at build time.
            SyncInfoStore store = new SyncInfoStore(context);
            String url = store.getUrl(type);
            request = new ApiRequest(context, url, errorListener,
                    listener, type, context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public <T> LocalRequest<T> buildQueryRequest(Context context,
                                                          QueryType type, Response.Listener listener,
                                                          RequestConfig config) {
        // The same context serves as both the base context and the parsing context.
        LocalRequest<T> request = new QueryRequest(context, listener,
                type, context, config);
        return request;
    }

    // Network request for ApiType, local query for QueryType
    public <T> DataRequest<T> create(Context context,
                                               RequestType requestType, Response.Listener listener,
                                               Response.ErrorListener errorListener, RequestConfig config) {
        // ApiType is checked first, and only the two enums in this package are recognized.
        if (requestType instanceof ApiType)
            return (DataRequest<T>) buildRequest(context, (ApiType) requestType,
                    errorListener, listener, config);
        else if (requestType instanceof QueryType)
            return (DataRequest<T>) buildQueryRequest(context,
                    (QueryType) requestType, listener, config);
        // Any other RequestType implementation gets null.
        return null;
    }

}
