/*
 * Grades and saves a finished exam on a worker thread, then reopens the exam screen with the
 * results. Chosen options become answer strings that storage scores, and text answers are stored
 * unscored. All writes share one transaction. Records may then be uploaded, and a new ExamActivity
 * starts with the results in its extras before this one finishes.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.content.Intent;
import android.os.Looper;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.exam.dao.ExamRecordDao;
import com.obdera.chinaacc.pad.exam.entity.QuestionResult;
import com.obdera.chinaacc.pad.exam.task.ExamScoreUploader;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

class ResultSubmitThread extends Thread
{
  final ExamController host;

  ResultSubmitThread(ExamController host)
  {
    super();
    this.host = host;
  }

  @Override
  public void run()
  {
    ArrayList results = new ArrayList();
    ArrayList doneIds = new ArrayList();
    ArrayList<String> errorIds = new ArrayList<String>();
    ArrayList<String> rightIds = new ArrayList<String>();
    float totalScore = 0.0F;
    // Each entry maps a question id to the indexes of its chosen options. A question whose list is
    // empty counts as not done.
    for (Map.Entry entry : this.host.selectedOptions.entrySet())
    {
      ArrayList options = (ArrayList)entry.getValue();
      if (!options.isEmpty())
      {
        String questionId = (String)entry.getKey();
        StringBuffer answerBuffer = new StringBuffer();
        // Sorting makes the answer independent of click order, e.g. picks 2 then 0 become [0, 2],
        // giving option 0's value followed by option 2's.
        Collections.sort(options);
        for (Integer option : (ArrayList<Integer>)options)
        {
          int optionIndex = option;
          // optionIndex is the option's place in the list, which runs in sequence order.
          answerBuffer.append(ExamRecordDao.getQuestionDetail(questionId).getQuestions().get(optionIndex).getOptionValue());
        }
        String answer = answerBuffer.toString();
        // Storage grades the built answer and returns a result with its score, and the question id
        // and answer are then set on it.
        QuestionResult result = this.host.storage.getQuestionResult(questionId, answer);
        result.setQuestionId(questionId);
        result.setUserAnswer(answer);
        try
        {
          // A score that does not parse as a float is logged and adds nothing, so the total sums
          // the parsable scores only.
          totalScore += Float.parseFloat(result.getUserScore());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        results.add(result);
        doneIds.add(questionId);
      }
    }
    int questionCount = this.host.storage.getPaperTotalScore(this.host.activity.paper.getPaperId());
    DBHelper database = DBHelper.getInstance();
    database.beginTransaction();
    // Only mode 0 creates a new paper score row and takes its id. Other modes reuse the
    // paperScoreId the host already holds.
    if (this.host.examMode == 0)
      this.host.paperScoreId = this.host.storage.insertPaperScore(this.host.activity.center.getSiteCourseId(), questionCount, this.host.activity.paper.getPaperViewId(), UserSession.getUserId(), totalScore, this.host.elapsedSeconds);
    for (int i = 0; i < results.size(); i++)
    {
      QuestionResult result = (QuestionResult)results.get(i);
      ((QuestionResult)results.get(i)).setPaperScoreId(this.host.paperScoreId);
      if (this.host.examMode == 0)
        this.host.storage.insertPaperQuestion((QuestionResult)results.get(i));
      // A result above 0 counts as right. Zero or below adds an error-question record with flag 0.
      // In every mode each choice result is also saved as done.
      if (((QuestionResult)results.get(i)).getResult() > 0)
      {
        rightIds.add(result.getQuestionId());
      }
      else
      {
        this.host.storage.insertErrorQuestion(this.host.activity.center.getSiteCourseId(), 0, this.host.activity.paper.getPaperViewId(), result.getQuestionId(), result.getUserAnswer(), UserSession.getUserId());
        errorIds.add(result.getQuestionId());
      }
      this.host.storage.saveDoneQuestion(this.host.activity.paper.getPaperViewId(), UserSession.getUserId(), result.getQuestionId(), result.getResult());
    }
    // Text answers are stored with status 2 and a score of zero
    for (Map.Entry entry : this.host.fillAnswers.entrySet())
    {
      QuestionResult result = new QuestionResult();
      result.setQuestionId((String)entry.getKey());
      result.setResult(2);
      result.setUserScore("0");
      result.setUserAnswer((String)entry.getValue());
      result.setPaperScoreId(this.host.paperScoreId);
      if (this.host.examMode == 0)
        this.host.storage.insertPaperQuestion(result);
      results.add(result);
      doneIds.add(entry.getKey());
      this.host.storage.saveDoneQuestion(this.host.activity.paper.getPaperViewId(), UserSession.getUserId(), result.getQuestionId(), result.getResult());
    }
    // Marking success before endTransaction commits every write above together.
    database.setTransactionSuccessful();
    database.endTransaction();
    // Upload runs only for a logged-in user with auto sync on, and only after the commit.
    if ((UserSession.isLogin()) && (UserSession.isAutoSync()))
      new ExamScoreUploader(this.host.activity).uploadRecords(UserSession.getUserId());
    // Gives this worker thread a message queue before the UI calls below. Looper.loop at the end
    // returns at once, as the looper is quit first.
    Looper.prepare();
    // The extras use the keys the load thread's mode 1 reads back. doneNums counts both choice and
    // text answers.
    Intent intent = new Intent(this.host.activity, ExamActivity.class);
    intent.putExtra("center", this.host.activity.center);
    intent.putExtra("paper", this.host.activity.paper);
    intent.putExtra("siteCourseId", this.host.activity.center.getSiteCourseId());
    intent.putExtra("paperViewId", this.host.activity.paper.getPaperViewId());
    intent.putExtra("paperId", this.host.activity.paper.getPaperId());
    intent.putExtra("paperScoreID", this.host.paperScoreId);
    intent.putStringArrayListExtra("questionIds", this.host.questionIds);
    intent.putParcelableArrayListExtra("questionResults", results);
    intent.putStringArrayListExtra("doneQuestionIds", doneIds);
    intent.putStringArrayListExtra("errorQuestionIds", errorIds);
    intent.putStringArrayListExtra("rightQuestionIds", rightIds);
    intent.putExtra("totalScore", "" + totalScore);
    intent.putExtra("useTime", this.host.elapsedSeconds);
    intent.putExtra("doneNums", doneIds.size());
    intent.putExtra("cmd", 1);
    intent.putExtra("cmd_record", this.host.examMode);
    intent.putExtra("paperName", this.host.activity.getIntent().getStringExtra("paperName"));
    intent.putExtra("centerName", this.host.activity.getIntent().getStringExtra("centerName"));
    this.host.activity.startActivity(intent);
    // The progress dialog opened on submit is closed, and this screen finishes once the new one
    // has started.
    this.host.progressDialog.cancel();
    this.host.activity.finish();
    Looper.myLooper().quit();
    Looper.loop();
  }
}
