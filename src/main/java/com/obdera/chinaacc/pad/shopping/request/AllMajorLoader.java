/*
 * Dispatcher task that loads the full major list. execute builds a ListDataLoader for
 * ApiType.Major, attaches a MajorLoadCallback and starts the load, so the result reaches the
 * DispatchHandler through that callback.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.content.Context;

import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.chinaacc.pad.shopping.dispatch.Dispatcher.DispatchHandler;
import com.obdera.chinaacc.pad.shopping.dispatch.Dispatcher.Task;
import com.obdera.frame.log.DebugMode;

public class AllMajorLoader implements Task {
    private Context context;

    public AllMajorLoader(Context context) {
        this.context = context;
    }

	@Override
	public void execute(DispatchHandler callback) {
        DebugMode.d("AllMajorGetImpl", "获取所有课程");
        // This only logs the URL. ListDataLoader builds and sends the actual request from
        // ApiType.Major.
        DebugMode.d("AllMajorGetImpl", CourseApi.buildMajorUrl());
        final ListDataLoader dataLoader = new ListDataLoader(ApiType.Major);
        // Attached before load so the callback is in place when loading finishes. The same
        // dataLoader is passed in so the callback can read getResult.
        dataLoader.setListener(new MajorLoadCallback(this, callback, dataLoader));
        dataLoader.load();
	}
}
