/*
 * LoaderListener for MySubjectLoader that forwards a ListDataLoader completion to a FetchHandler;
 * a load failure and a null result both become sendError(null).
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.chinaacc.pad.shopping.dispatch.Fetcher.FetchHandler;
import com.obdera.frame.loader.LoaderListener;

import java.util.List;

class MySubjectCallback implements LoaderListener {
    final MySubjectLoader loader;
    final FetchHandler callback;
    final ListDataLoader dataLoader;

    MySubjectCallback(MySubjectLoader loader, FetchHandler callback, ListDataLoader dataLoader){
        this.loader = loader;
        this.callback = callback;
        this.dataLoader = dataLoader;
    }

    @Override
    public void onFailure(Throwable arg0) {
        callback.sendError(null);
    }

    @Override
    public void onSuccess() {
        List subjectList = ((List) dataLoader.getResult());
        // Unlike MajorLoadCallback, an empty list still counts as success, so the handler must
        // cope with zero subjects.
        if (subjectList != null) {
            callback.sendSuccess(subjectList);
        } else {
            callback.sendError(null);
        }
    }
}
