/*
 * Send task that queries order data for a user. execute builds the order URL from the user id and
 * session key and queues a Volley GET. OrderResponseListener or OrderErrorListener then reports to
 * the SendHandler.
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.chinaacc.pad.shopping.dispatch.Sender.SendHandler;
import com.obdera.chinaacc.pad.shopping.dispatch.Sender.SendTask;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;

public class OrderLoader implements SendTask {

    private static final String TAG = OrderLoader.class.getSimpleName();
    private String userId;
    private String sessionKey;

    /**
     * Leaves userId and sessionKey null, and execute passes those nulls on to
     * CourseApi.buildOrderUrl.
     */
    public OrderLoader() {
    }

    public OrderLoader(String userId, String sessionKey) {
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    @Override
    public void execute(SendHandler callback) {
        DebugMode.d(TAG, "获取订单");
        String url = CourseApi.buildOrderUrl(userId, sessionKey);
        DebugMode.d(TAG, url);
        StringRequest request = new StringRequest(url,
                new OrderResponseListener(this, callback),
                new OrderErrorListener(this, callback));

        // Returns right away; the result arrives later through the listeners.
        BaseApplication.getInstance().getRequestQueue()
                .add(request);
    }

}
