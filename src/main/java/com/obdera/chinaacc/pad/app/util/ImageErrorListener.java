/*
 * Volley error callback for image requests. It only logs, so after a failed download the view
 * keeps the placeholder image.
 */
package com.obdera.chinaacc.pad.app.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImageErrorListener
  implements Response.ErrorListener
{
  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    Log.d("ImageUtil", "onErrorResponse");
  }
}
