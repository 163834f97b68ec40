/*
 * List loader for one request type whose request is built by the RequestFactory singleton with the
 * application context, this loader passed as both callbacks, and the inherited config.
 */
package com.obdera.chinaacc.pad.app.request;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.request.BaseListDataLoader;
import com.obdera.frame.request.DataRequest;

import java.util.List;

public class ListDataLoader<D> extends BaseListDataLoader<D> {

    public ListDataLoader(RequestType type) {
        super(type);
    }

    @Override
    protected DataRequest<List<D>> createRequest() {
        return RequestFactory.getInstance().create(
                BaseApplication.context, requestType, this, this, config);
    }

}
