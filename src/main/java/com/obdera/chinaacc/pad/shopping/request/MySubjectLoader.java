package com.obdera.chinaacc.pad.shopping.request;

import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.chinaacc.pad.shopping.dispatch.Fetcher.FetchHandler;
import com.obdera.chinaacc.pad.shopping.dispatch.Fetcher.FetchTask;
import com.obdera.frame.log.DebugMode;

public class MySubjectLoader implements FetchTask {

    private static final String TAG = MySubjectLoader.class.getSimpleName();
	@Override
	public void execute(FetchHandler callback) {
        DebugMode.d(TAG, "获取我的课程");
        // ListDataLoader builds and sends the request for ApiType.Subject. The callback keeps
        // dataLoader to read the result on success.
        final ListDataLoader dataLoader = new ListDataLoader(ApiType.Subject);
        dataLoader.setListener(new MySubjectCallback(this, callback, dataLoader));
        dataLoader.load();
	}

}
