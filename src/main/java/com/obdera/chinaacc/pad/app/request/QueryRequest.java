/*
 * A local request for QueryType lookups. query loads data through the parser registered under the
 * constant's name, with no network response to read, and wraps the outcome in a QueryResult.
 */
package com.obdera.chinaacc.pad.app.request;

import android.content.Context;

import com.android.volley.Response;
import com.obdera.frame.parser.ParserFactory;
import com.obdera.frame.request.BaseLocalRequest;
import com.obdera.frame.request.QueryResult;
import com.obdera.frame.request.RequestConfig;

class QueryRequest extends BaseLocalRequest {

    final QueryType type;

    final Context appContext;
    final RequestConfig config;

    QueryRequest(Context context,
                                     Response.Listener listener, QueryType type,
                                     Context appContext, RequestConfig config) {
        super(context, listener);
        this.type = type;
        this.appContext = appContext;
        this.config = config;
    }

    @Override
    public QueryResult query(Object key) {
        Object result = null;
        try {
            String name = type.name();
            // Null is passed as the raw input because a local query has no response body.
            result = ParserFactory.getInstance().getParser(name).load(appContext, config, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return QueryResult.of(result);
    }
}
