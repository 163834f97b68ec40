/*
 * Implements ServiceRequester by sending one Volley GET built from an id through
 * CourseApi.buildOpenCourseUrl. The outcome reaches the caller's Handler through
 * ServiceResponseListener or ServiceErrorListener as message code 11 or 10.
 */
package com.obdera.chinaacc.pad.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;
import com.obdera.pay.service.ServiceRequester;

public class ShoppingServiceRequest implements ServiceRequester {

    final static String TAG = ShoppingServiceRequest.class.getSimpleName();

    @Override
    public void request(Context context, Handler serviceHandler, String id) {
        String url = CourseApi.buildOpenCourseUrl(id);
        DebugMode.d(TAG, url);
        StringRequest request = new StringRequest(url,
                new ServiceResponseListener(this, serviceHandler),
                new ServiceErrorListener(this, serviceHandler));
        // Returns at once, so the Handler must still accept messages when Volley answers.
        BaseApplication.getInstance().getRequestQueue().add(request);
    }
}
