/*
 * Volley error callback that shows a fixed toast, through the given context, saying the duplicate
 * check on the student code failed.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

// 学员代码验证失败
class StudentCodeErrorListener implements Response.ErrorListener {

    private final RegisterActivity activity;
    private final Context context;

    StudentCodeErrorListener(RegisterActivity registerActivity, Context context) {
        activity = registerActivity;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.show(context, "验证学员代码重复失败");
    }

}
