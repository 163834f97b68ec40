/*
 * Volley success callback for the introduce page's course list. It parses the response with
 * ResponseParser and on success stores the tab titles and builds the tabs; otherwise it shows a
 * toast.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.shopping.util.ResponseParser;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

import java.util.List;
import java.util.Map;

/** 访问课程列表成功回调 */
class CoursesResponseListener implements Response.Listener<String> {
    CoursesResponseListener(shoppingIntroduceActivity introduceActivity) {
        this.introduceActivity = introduceActivity;
    }

    final shoppingIntroduceActivity introduceActivity;

    @Override
    public void onResponse(String response) {
        // 应答的字符串
        DebugMode.debug("SHOP", "onResponse:" + response);
        // 解析服务器返回的json
        Map<String, Object> maoMap = ResponseParser.parseClassUrls(response);
        // 官方平台应答接口是否成功
        String code = (String) maoMap.get("code");
        // Only the code string "1" counts as success; the "urls" list must be stored in tabTitles
        // before buildTabs runs, because buildTabs reads that field.
        if (code != null && ("1").equals(code)) {
            introduceActivity.tabTitles = (List) maoMap.get("urls");
            introduceActivity.buildTabs();
        } else if (maoMap == null || maoMap.get("msg") == null) {
            ToastUtil.show(introduceActivity,
                    R.string.shopping_get_courses_fail);
        } else {
            ToastUtil.show(introduceActivity,
                    (String) (maoMap.get("msg")));
        }
    }
}
