/*
 * Volley success callback for the free-question-count request. When the JSON code is "1", it reads
 * faqCnt as an integer and saves it as text for the current session user; other codes are logged
 * under the tag.
 */
package com.obdera.chinaacc.pad.faq.api;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.frame.log.DebugMode;

import org.json.JSONObject;

class FreeCountResponseListener implements Response.Listener<JSONObject> {
    
    final FaqApi owner;
    final String tag;

    FreeCountResponseListener(FaqApi owner,String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            // A missing code or faqCnt, or a non-numeric faqCnt, throws inside the try and is only
            // printed, leaving the saved count unchanged.
            if ("1".equals(json.getString("code"))){
                String faqCnt = String.valueOf(json.getInt("faqCnt"));
                AppSettings.getInstance().saveFreeFaqCount(UserSession.getUserId(), faqCnt);
            }else{
                DebugMode.log(tag, "获取免费答疑次数接口未调用成功");
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
