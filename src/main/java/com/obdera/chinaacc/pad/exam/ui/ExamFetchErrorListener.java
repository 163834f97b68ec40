/*
 * When the question request fails, shows a toast reading "failed to get questions" through the
 * application context and sends code 9 to the activity's handler.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class ExamFetchErrorListener
  implements Response.ErrorListener
{
  final ExamActivity activity;

  ExamFetchErrorListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    ToastUtil.show(this.activity.context.getApplicationContext(), "获取题目失败");
    this.activity.handler.sendEmptyMessage(9);
  }
}
