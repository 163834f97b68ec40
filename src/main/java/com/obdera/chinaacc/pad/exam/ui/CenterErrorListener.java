/*
 * When the center list request fails, shows the fault toast through the application context and
 * sends code -1 through the controller's handler, whatever the error was.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

class CenterErrorListener
  implements Response.ErrorListener
{
  final CenterController controller;

  CenterErrorListener(CenterController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    ToastUtil.show(this.controller.activity.getApplicationContext(), R.string.exam_center_fault);
    this.controller.handler.sendEmptyMessage(-1);
  }
}
