/*
 * LoaderListener for AllMajorLoader that turns a ListDataLoader completion into a DispatchHandler
 * result. It sends the loaded list only when the list has entries.
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.chinaacc.pad.shopping.dispatch.Dispatcher.DispatchHandler;
import com.obdera.frame.loader.LoaderListener;

import java.util.List;

 class MajorLoadCallback implements LoaderListener {
    final AllMajorLoader loader;
    final DispatchHandler callback;
    final ListDataLoader dataLoader;

    MajorLoadCallback(AllMajorLoader loader, DispatchHandler callback, ListDataLoader dataLoader){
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
        // A null result and a list of size 0 both go to sendError, so a successful dispatch always
        // carries at least one entry.
        if (dataLoader.getResult() == null
                || ((List<?>) dataLoader.getResult()).size() <= 0) {
            callback.sendError(null);
            return;
        }
        callback.sendSuccess(dataLoader.getResult());
    }
}
