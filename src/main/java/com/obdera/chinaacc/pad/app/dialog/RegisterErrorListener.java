/*
 * Handles a network failure of the member register request by going back from the loading layer to
 * the form and showing a network error message.
 */
package com.obdera.chinaacc.pad.app.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 注册过程中的网络错误监听器
 */
class RegisterErrorListener implements Response.ErrorListener {

    final RegisterDialog dialog;

    RegisterErrorListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.dialog.showForm();
        this.dialog.showError("网络错误");
    }
}
