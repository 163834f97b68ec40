/*
 * A Volley string request that also holds the elective center activity; the method, URL and both
 * listeners go straight to StringRequest.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class ElectiveRequest extends StringRequest {
    final ElectiveCenterActivity activity;

    ElectiveRequest(ElectiveCenterActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }
}
