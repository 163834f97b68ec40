package com.obdera.chinaacc.pad.exam.ui;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.task.LastExamStore;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.config.UpdateRecorder;
import com.obdera.frame.util.NetworkUtil;

/**
 * Loads the question ids for the current mode in the background. It then either asks the activity
 * to fetch questions or posts the mode to stateHandler to build the screen.
 */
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
    // Paper data is read first because every mode uses it.
    this.host.paperData = this.host.questionDao.getPaperData(this.host.activity.paper.getPaperId());
    switch (this.host.examMode)
    {
    case 0:
      {
        this.host.reviewing = false;
        this.host.answering = true;
        // Mode 0 starts a fresh attempt. It drops this paper's saved timestamp and records center
        // and paper view as the last exam, e.g. user "u1" and course "c2" give key
        // "lastExam-u1-c2".
        new LastExamStore(this.host.activity).remove("paperId-" + this.host.activity.paper.getPaperId());
        new LastExamStore(this.host.activity).save("lastExam-" + UserSession.getUserId() + "-" + UserSession.getCourseId(), this.host.activity.center.getCenterId() + "-" + this.host.activity.paper.getPaperViewId());
        this.host.questionIds = this.host.questionDao.getQuestionIds(Integer.valueOf(this.host.activity.paper.getPaperId()).intValue());
        // Reload from the server when the local copy is stale or missing
        if ((NetworkUtil.isConnected(this.host.activity)) && ((UpdateRecorder.isExpired(1, ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + this.host.activity.paper.getPaperViewId())) || (this.host.questionIds.isEmpty())))
        {
          // When a fetch is requested, no state message is sent from here.
          this.host.activity.requestQuestions();
          break;
        }
        this.host.stateHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 1:
      {
        // Ids missing from the intent are rebuilt from the store using paperScoreID, which
        // defaults to 0.
        this.host.questionIds = this.host.activity.getIntent().getStringArrayListExtra("questionIds");
        this.host.doneQuestionIds = this.host.activity.getIntent().getStringArrayListExtra("doneQuestionIds");
        this.host.questionResults = this.host.activity.getIntent().getParcelableArrayListExtra("questionResults");
        if (this.host.questionIds == null)
        {
          this.host.paperScoreId = this.host.activity.getIntent().getIntExtra("paperScoreID", 0);
          this.host.questionIds = this.host.questionDao.getQuestionIds(Integer.valueOf(this.host.activity.paper.getPaperId()).intValue());
          this.host.doneQuestionIds = this.host.questionDao.getDoneQuestionIds(this.host.paperScoreId);
          this.host.questionResults = this.host.questionDao.getQuestionResults(this.host.paperScoreId);
        }
        // Offline with no ids still posts to stateHandler, which closes the screen in mode 1
        // because there is nothing to review.
        if ((NetworkUtil.isConnected(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.stateHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 2:
      {
        this.host.reviewing = false;
        this.host.answering = true;
        // Modes 2, 3 and 4 use this paper's wrong, collected or marked ids for the user. An empty
        // list while online triggers a fetch.
        this.host.questionIds = this.host.questionDao.getWrongQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
        if ((NetworkUtil.isConnected(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.stateHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 3:
      {
        this.host.reviewing = false;
        this.host.answering = true;
        this.host.questionIds = this.host.questionDao.getCollectedQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
        if ((NetworkUtil.isConnected(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.stateHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    case 4:
      {
        this.host.reviewing = false;
        this.host.answering = true;
        this.host.questionIds = this.host.questionDao.getMarkedQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
        if ((NetworkUtil.isConnected(this.host.activity)) && (this.host.questionIds.isEmpty()))
        {
          this.host.activity.requestQuestions();
          break;
        }
        this.host.stateHandler.sendEmptyMessage(this.host.examMode);
        break;
      }
    default:
      break;
    }
  }
}
