/*
 * Handles the center list reply. A reply with code "1" and a non-empty centerList is parsed into
 * centers, which replace the stored centers of the session course and user. The list is then sent
 * to the controller's handler as message 1. An empty list or a parse error stops the refresh and
 * hides the progress view. Any other code does nothing.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.dao.ExamDao;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterListListener
  implements Response.Listener<String>
{
  final CenterController controller;

  CenterListListener(CenterController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onResponse(String response)
  {
    try
    {
      JSONObject json = new JSONObject(response);
      // optString gives an empty string for a missing code, so such a reply acts like any other
      // non-"1" code: no message is sent and the refresh is not stopped.
      if ("1".equals(json.optString("code")))
      {
        JSONArray centerArray = json.optJSONArray("centerList");
        if ((centerArray != null) && (centerArray.length() > 0))
        {
          // Parsing finishes before the transaction begins, so only the delete and the saves run
          // inside it.
          ArrayList<Center> centers = readCenters(centerArray);
          // The delete and every save commit together, because setTransactionSuccessful is called
          // before endTransaction.
          DBHelper.getInstance().beginTransaction();
          // Replace the stored centers of this course and user
          ExamDao.deleteCenters(UserSession.getCourseId(), UserSession.getUserId());
          for (Center center : centers)
            ExamDao.saveCenter(center);
          DBHelper.getInstance().setTransactionSuccessful();
          DBHelper.getInstance().endTransaction();
          Message message = new Message();
          // Code 1 carries the fresh list in obj, so the handler can show it without reading the
          // database.
          message.what = 1;
          message.obj = centers;
          this.controller.handler.sendMessage(message);
        }
        else
        {
          // For an empty or missing list the stored centers stay, the refresh stops and the
          // progress view is hidden.
          ToastUtil.show(this.controller.activity, R.string.exam_center_null);
          this.controller.listView.stopRefresh();
          if (this.controller.progressView != null)
            this.controller.progressView.setVisibility(View.GONE);
        }
      }
    }
    catch (JSONException e)
    {
      // Parse errors are logged, the refresh stops and the progress view is hidden.
      e.printStackTrace();
      this.controller.listView.stopRefresh();
      if (this.controller.progressView != null)
        this.controller.progressView.setVisibility(View.GONE);
    }
  }

  /** The centers of a center list reply, for the session course and user. */
  public static ArrayList<Center> readCenters(JSONArray centerArray)
  {
          ArrayList<Center> centers = new ArrayList<Center>();
          // Entries keep the reply's order. Each field comes from optString, so a missing key
          // becomes an empty string rather than an error.
          for (int i = 0; i < centerArray.length(); i++)
          {
            Center center = new Center();
            JSONObject item = centerArray.optJSONObject(i);
            center.setCreateTime(item.optString("createTime"));
            center.setCenterName(item.optString("centerName"));
            center.setCenterYear(item.optString("CenterYear"));
            center.setExcSiteCourseId(item.optString("excSiteCourseID"));
            center.setCreator(item.optString("creator"));
            center.setSiteCourseId(item.optString("siteCourseID"));
            center.setCenterParam(item.optString("centerParam"));
            center.setDescription(item.optString("description"));
            center.setSequence(item.optString("sequence"));
            // A JSON null value reads back from optString as the text "null". Both that and a Java
            // null are stored as an empty string.
            String provideUser = item.optString("provideUser");
            if ((provideUser == null) || ("null".equals(provideUser)))
              provideUser = "";
            center.setProvideUser(provideUser);
            center.setOpenStatus(item.optString("openStatus"));
            center.setCenterId(item.optString("centerID"));
            center.setCenterType(item.optString("centerType"));
            // Course and user come from the session at parse time, not from the reply, so the list
            // belongs to whoever is logged in.
            center.setCourseId(UserSession.getCourseId());
            center.setUserId(UserSession.getUserId());
            centers.add(center);
          }
          return centers;
  }
}
