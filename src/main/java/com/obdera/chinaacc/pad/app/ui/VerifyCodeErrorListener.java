/*
 * Called when the verify-code request fails. It logs the error under the controller's tag and
 * makes the code button tappable again; the label and any countdown are left as they are.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.DebugMode;

/**
 * 手机验证码请求失败回调监听
 */
class VerifyCodeErrorListener implements Response.ErrorListener {

    private final RegisterDataController dataController;
    private final TextView codeView;

    VerifyCodeErrorListener(RegisterDataController registerDataController, TextView codeView) {
        dataController = registerDataController;
        this.codeView = codeView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DebugMode.error(RegisterDataController.TAG, volleyError.toString());
        // Without this the button would stay locked after a failed request.
        codeView.setClickable(true);
    }
}
