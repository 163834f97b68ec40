/*
 * Reacts to any message by the host's current exam mode and ignores the message's own code. Modes
 * 0, 2, 3 and 4 start the exam. Mode 1 sets the host up to review a submitted paper from its first
 * question. A mode 1 paper with no questions shows a toast and closes the activity.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

class ExamStateHandler extends Handler
{
  final ExamController host;

  ExamStateHandler(ExamController host)
  {
    super();
    this.host = host;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (this.host.examMode)
    {
    case 0:
    case 2:
    case 3:
    case 4:
      this.host.startExam();
      break;
    case 1:
      {
        // Mode 1 shows an already submitted paper
        this.host.reviewing = true;
        this.host.canSelectOption = false;
        this.host.currentIndex = 0;
        // INVISIBLE keeps the timer's space in the layout, while auto-next and submit are removed
        // with GONE. Auto-next is unchecked before it is hidden.
        this.host.timerLayout.setVisibility(View.INVISIBLE);
        this.host.autoNextCheckBox.setChecked(false);
        this.host.autoNextCheckBox.setVisibility(View.GONE);
        this.host.submitButton.setVisibility(View.GONE);
        if (this.host.questionIds.isEmpty())
        {
          ToastUtil.showLongToast(this.host.activity, R.string.exam_no_question_information);
          this.host.activity.finish();
          break;
        }
        // The answer card is built from the loaded ids and score records before the question at
        // index 0 is shown.
        this.host.answerCard = new QuestionGridBuilder(this.host.activity, this.host.examMode, this.host, this.host.activity.paper.getPaperId(), this.host.activity.paper.getPaperViewId(), this.host.questionIds, this.host.scoreRecords);
        this.host.currentQuestionId = (String)this.host.questionIds.get(this.host.currentIndex);
        this.host.showQuestion(this.host.currentQuestionId);
        break;
      }
    default:
      break;
    }
  }
}
