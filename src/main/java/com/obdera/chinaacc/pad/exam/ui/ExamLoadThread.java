/*
 * Worker thread that prepares the question ids when an exam opens, chosen by the host's exam mode.
 * For modes 0 to 4 it either asks the activity to request questions from the server or sends the
 * mode to the host's data handler, never both. Modes 0, 2, 3 and 4 first set the host to
 * answering: not reviewing, options selectable. Mode 1 takes ids and results from the intent and
 * falls back to storage. Any other mode stops after loading the score records.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.task.LastExamStore;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cache.CacheUpdater;
import com.obdera.frame.util.NetworkUtil;

class ExamLoadThread extends Thread
{
  final ExamController host;

  ExamLoadThread(ExamController host)
  {
    super();
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.scoreRecords = this.host.storage.getQuestionScoreRecords(this.host.activity.paper.getPaperId());
    switch (this.host.examMode)
    {
    case 0:
      {
        this.host.reviewing = false;
        this.host.canSelectOption = true;
        // A full exam clears this paper's timestamp and records center and paper as the user's
        // last exam, e.g. key "lastExam-u1-c2" with value "5-7" for center 5 and paper view 7.
        new LastExamStore(this.host.activity).remove("paperId-" + this.host.activity.paper.getPaperId());
        new LastExamStore(this.host.activity).save("lastExam-" + UserSession.getUserId() + "-" + UserSession.getCourseId(), this.host.activity.center.getCenterId() + "-" + this.host.activity.paper.getPaperViewId());
        this.host.questionIds = this.host.storage.getQuestionIds(Integer.valueOf(this.host.activity.paper.getPaperId()).intValue());
        // Reload from the server when the local copy is stale or missing
        if ((NetworkUtil.isNetworkAvailable(this.host.activity)) && ((CacheUpdater.isExpired(1, ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + this.host.activity.paper.getPaperViewId())) || (this.host.questionIds.isEmpty())))
        {
          // Offline, the && stops before the expiry test, so the local ids are used even when
          // stale or empty.
          this.host.activity.requestQuestions();
          break;
        }
        this.host.dataHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 1:
      {
        // These are the extra keys the result submission puts in its relaunch intent.
        this.host.questionIds = this.host.activity.getIntent().getStringArrayListExtra("questionIds");
        this.host.resultIds = this.host.activity.getIntent().getStringArrayListExtra("doneQuestionIds");
        this.host.results = this.host.activity.getIntent().getParcelableArrayListExtra("questionResults");
        // With no ids in the intent, ids come from storage, and results come from the intent's
        // paper score id, which is 0 when absent.
        if (this.host.questionIds == null)
        {
          this.host.paperScoreId = this.host.activity.getIntent().getIntExtra("paperScoreID", 0);
          this.host.questionIds = this.host.storage.getQuestionIds(Integer.valueOf(this.host.activity.paper.getPaperId()).intValue());
          this.host.resultIds = this.host.storage.getPaperQuestionIds(this.host.paperScoreId);
          this.host.results = this.host.storage.getPaperQuestionResults(this.host.paperScoreId);
        }
        // Here only an empty list leads to a server request. There is no cache expiry test as in
        // mode 0.
        if ((NetworkUtil.isNetworkAvailable(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.dataHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 2:
      {
        this.host.reviewing = false;
        this.host.canSelectOption = true;
        this.host.questionIds = this.host.storage.getUndoneQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
        if ((NetworkUtil.isNetworkAvailable(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.dataHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 3:
      {
        this.host.reviewing = false;
        this.host.canSelectOption = true;
        this.host.questionIds = this.host.storage.getErrorQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
        if ((NetworkUtil.isNetworkAvailable(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.dataHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 4:
      {
        this.host.reviewing = false;
        this.host.canSelectOption = true;
        this.host.questionIds = this.host.storage.getFavoriteQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
        if ((NetworkUtil.isNetworkAvailable(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.dataHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    default:
      break;
    }
  }
}
