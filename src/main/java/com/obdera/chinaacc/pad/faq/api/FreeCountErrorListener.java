/*
 * Volley error callback for the free-question-count request; it only logs a failure message under
 * the given tag and leaves any stored count unchanged.
 */
package com.obdera.chinaacc.pad.faq.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

class FreeCountErrorListener implements Response.ErrorListener {
    
    final FaqApi owner;
    final String tag;
    FreeCountErrorListener(FaqApi owner,String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DebugMode.log(tag, "获取免费答疑次数接口未调用成功");
    }
}
