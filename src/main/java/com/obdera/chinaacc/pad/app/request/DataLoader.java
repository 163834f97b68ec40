/*
 * A loader that delegates request creation to the RequestFactory singleton, passing the
 * application-wide context and registering itself as both the response and the error listener.
 */
package com.obdera.chinaacc.pad.app.request;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.request.BaseDataLoader;
import com.obdera.frame.request.DataRequest;

public class DataLoader<D> extends BaseDataLoader<D> {

    public DataLoader(RequestType type) {
        super(type);
    }

    @Override
    protected DataRequest<D> createRequest() {
        // The order matches create(context, type, listener, errorListener, config), so `this`
        // fills both listener slots.
        return RequestFactory.getInstance().create(
                BaseApplication.context, requestType, this, this, config);
    }

}
