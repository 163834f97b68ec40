package com.obdera.chinaacc.pad.exam.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AnswerTextWatcher
  implements TextWatcher
{
  final ExamController host;
  /**
   * Remembers the last state reported, so setSelected runs only when the state changes.
   */
  boolean hasInput;

  AnswerTextWatcher(ExamController host)
  {
    this.host = host;
    this.hasInput = false;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  // Marks the current question as answered while the text field is not empty
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // A change that leaves the text field empty after earlier input unmarks the question. The next insert
    // marks it again.
    if ((this.hasInput) && (text.length() == 0))
    {
      this.hasInput = false;
      this.host.answerCard.setSelected(this.host.currentQuestionId, false);
    }
    else if ((!this.hasInput) && (count > 0))
    {
      this.hasInput = true;
      this.host.answerCard.setSelected(this.host.currentQuestionId, true);
    }
  }
}
