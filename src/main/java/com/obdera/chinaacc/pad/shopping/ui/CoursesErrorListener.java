/*
 * Volley error callback for the introduce page's course list request, paired with
 * CoursesResponseListener.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

/** 访问课程列表失败回调 */
class CoursesErrorListener implements Response.ErrorListener {
    CoursesErrorListener(shoppingIntroduceActivity introduceActivity) {
        this.introduceActivity = introduceActivity;
    }

    final shoppingIntroduceActivity introduceActivity;

    @Override
    public void onErrorResponse(VolleyError error) {
        // Logs the error under the "SHOP" tag and then shows the generic fetch-failure toast; no
        // new request is started.
        DebugMode.debug("SHOP",
                "onErrorResponse:" + error.toString());
        ToastUtil.show(introduceActivity,
                R.string.shopping_get_courses_fail);
    }
}
