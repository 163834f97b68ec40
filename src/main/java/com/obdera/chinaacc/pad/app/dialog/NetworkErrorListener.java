/*
 * Handles a network error on the login request that follows registration: it logs the error and
 * sends the dialog down its failure path, which also reports -1 to the callback.
 */
package com.obdera.chinaacc.pad.app.dialog;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络错误监听器
 */
class NetworkErrorListener implements Response.ErrorListener {

    final RegisterDialog dialog;

    NetworkErrorListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.v("RegisterDialog", error.toString());
        this.dialog.showFailure("网络请求错误");
    }
}
