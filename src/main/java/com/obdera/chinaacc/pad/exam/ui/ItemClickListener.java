/*
 * Forwards a tap on an answer-sheet grid cell to the builder's ExamController, passing the
 * question id that the grid's adapter holds at that position.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Grid单击监听器
 */
class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final QuestionGridBuilder builder;

    ItemClickListener(QuestionGridBuilder examgridbuilder) {
        this.builder = examgridbuilder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's items must be question id strings, otherwise this cast throws.
        String questionId = (String) adapterView.getAdapter().getItem(position);
        builder.listener.jumpToQuestion(questionId);
    }
}
