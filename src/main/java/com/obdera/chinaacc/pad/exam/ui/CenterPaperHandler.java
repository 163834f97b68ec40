/*
 * Turns message codes into updates of the center paper screen, reading stored data for the session
 * user through the activity's data store. Codes 1 and -1 show centers and stop refresh and
 * load-more. Codes 2, -2 and 22 load one center's papers into the center view, and code 21 shows
 * the stored centers. A non-empty received list marks its cache key as updated.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.entity.Center;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.util.NetworkUtil;

import java.util.ArrayList;

class CenterPaperHandler extends Handler
{
  final CenterPaperActivity activity;

  CenterPaperHandler(CenterPaperActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case -2:
      {
        this.activity.centerId = message.getData().getString("centerID");
        ArrayList received = (ArrayList)message.obj;
        // Code -2 uses the papers in obj, or the stored papers for the center when obj is null or
        // empty.
        ArrayList papers = (received == null) || (received.isEmpty()) ? this.activity.dataStore.getPapers(this.activity.centerId, UserSession.getUserId()) : received;
        this.activity.centerView.cachePapers(this.activity.centerId, papers);
        this.activity.centerView.paperListView.stopRefresh();
        this.activity.hideLoading();
        break;
      }
    case -1:
      this.activity.controller.showPapers(this.activity.dataStore.getCenters(this.activity.currentCourseId, UserSession.getUserId()));
      this.activity.updateStats();
      this.activity.controller.listView.stopRefresh();
      this.activity.controller.listView.stopLoadMore();
      break;
    case 1:
      {
        ArrayList centers = (ArrayList)message.obj;
        if ((centers != null) && (!centers.isEmpty()))
          CacheUpdater.markUpdated(ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE") + UserSession.getCourseId() + UserSession.getUserId());
        else
          centers = this.activity.dataStore.getCenters(this.activity.currentCourseId, UserSession.getUserId());
        this.activity.controller.showPapers(centers);
        this.activity.updateStats();
        this.activity.controller.listView.stopRefresh();
        this.activity.controller.listView.stopLoadMore();
        break;
      }
    case 2:
      {
        this.activity.centerId = message.getData().getString("centerID");
        ArrayList received = (ArrayList)message.obj;
        if ((received != null) && (!received.isEmpty()))
          CacheUpdater.markUpdated(ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + this.activity.centerId);
        ArrayList<Paper> papers = this.activity.dataStore.getPapers(this.activity.centerId, UserSession.getUserId());
        this.activity.centerView.cachePapers(this.activity.centerId, papers);
        this.activity.centerView.paperListView.stopRefresh();
        this.activity.hideLoading();
        break;
      }
    case 21:
      {
        ArrayList<Center> centers = this.activity.dataStore.getCenters(this.activity.currentCourseId, UserSession.getUserId());
        // With no stored centers and a network up, nothing is shown and the list stays as it is.
        // Offline, the empty list is still shown.
        if ((centers.isEmpty()) && (NetworkUtil.isNetworkAvailable(this.activity.context)))
          break;
        this.activity.controller.showPapers(centers);
        break;
      }
    case 22:
      {
        // Code 22 carries the center id as a String in obj, while codes 2 and -2 put it in the
        // message bundle.
        this.activity.centerId = (String)message.obj;
        this.activity.showLoading();
        ArrayList<Paper> papers = this.activity.dataStore.getPapers(this.activity.centerId, UserSession.getUserId());
        // Offline, the stored papers are shown even when there are none, and loading is hidden.
        if (!NetworkUtil.isNetworkAvailable(this.activity.context))
        {
          this.activity.centerView.cachePapers(this.activity.centerId, papers);
          this.activity.centerView.paperListView.stopRefresh();
          this.activity.hideLoading();
          break;
        }
        // Online with stored papers, they are shown at once. With none, loading stays visible and
        // the refresh is not stopped here.
        if (!papers.isEmpty())
        {
          this.activity.centerView.cachePapers(this.activity.centerId, papers);
          this.activity.hideLoading();
        }
        break;
      }
    default:
      break;
    }
    super.handleMessage(message);
  }
}
