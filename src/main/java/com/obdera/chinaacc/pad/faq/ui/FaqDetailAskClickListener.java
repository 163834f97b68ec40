/*
 * Follow-up button on the question detail screen. It opens FaqNewAskActivity with the current
 * question, type 4 and the question title, and waits for a result under request code 8787.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;

/**
 * 答疑问题详情-点我问
 */
class FaqDetailAskClickListener implements View.OnClickListener{

    final FaqDetailActivity activity;
    
    FaqDetailAskClickListener(FaqDetailActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent chasingQuestion = new Intent(activity,
                FaqNewAskActivity.class);
        chasingQuestion.putExtra("question", activity.question);
        chasingQuestion.putExtra("type", 4);
        chasingQuestion.putExtra("faqTitle", activity
                .question.getTitle());
        activity.startActivityForResult(chasingQuestion,
                8787);
    }

}
