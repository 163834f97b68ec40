/*
 * Worker thread that reloads the current paper's question ids from local storage for the host's
 * exam mode. It then sends the mode as the what code of an empty message to the host's data
 * handler. Score records always load first. Mode 1 also reads the paper score id from the intent
 * and loads the saved results for it. Fields are set before the message, so the receiver finds
 * them filled.
 */
package com.obdera.chinaacc.pad.exam.ui;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.task.LastExamStore;
import com.obdera.frame.util.DateUtil;

import java.util.Date;

class ExamFetchThread extends Thread
{
  final ExamController host;

  ExamFetchThread(ExamController host)
  {
    super();
    this.host = host;
  }

  @Override
  public void run()
  {
    this.host.scoreRecords = this.host.storage.getQuestionScoreRecords(this.host.activity.paper.getPaperId());
    if (this.host.examMode == 1)
    {
      this.host.paperScoreId = this.host.activity.getIntent().getIntExtra("paperScoreID", 0);
      this.host.questionIds = this.host.storage.getQuestionIds(Integer.valueOf(this.host.activity.paper.getPaperId()).intValue());
      this.host.resultIds = this.host.storage.getPaperQuestionIds(this.host.paperScoreId);
      this.host.results = this.host.storage.getPaperQuestionResults(this.host.paperScoreId);
      // The key is "paperId-" plus the paper id, e.g. "paperId-35" for paper 35, and the value is
      // the formatted current date. It is saved only when ids were found.
      if ((this.host.questionIds != null) && (!this.host.questionIds.isEmpty()))
        new LastExamStore(this.host.activity).save("paperId-" + this.host.activity.paper.getPaperId(), DateUtil.format(new Date()));
      this.host.dataHandler.sendEmptyMessage(this.host.examMode);
    }
    else
    {
      // A mode other than 0, 2, 3 or 4 leaves questionIds as it was, and the message is still
      // sent.
      if (this.host.examMode == 0)
        this.host.questionIds = this.host.storage.getQuestionIds(Integer.valueOf(this.host.activity.paper.getPaperId()).intValue());
      else if (this.host.examMode == 2)
        this.host.questionIds = this.host.storage.getUndoneQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
      else if (this.host.examMode == 3)
        this.host.questionIds = this.host.storage.getErrorQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
      else if (this.host.examMode == 4)
        this.host.questionIds = this.host.storage.getFavoriteQuestionIds("" + this.host.activity.paper.getPaperId(), UserSession.getUserId());
      if ((this.host.questionIds != null) && (!this.host.questionIds.isEmpty()))
        new LastExamStore(this.host.activity).save("paperId-" + this.host.activity.paper.getPaperId(), DateUtil.format(new Date()));
      this.host.dataHandler.sendEmptyMessage(this.host.examMode);
    }
  }
}
