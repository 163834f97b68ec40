/*
 * Opens FaqAnswerActivity for a tapped question in my-questions, passing pingjia 0, type 3 and the
 * extras from putDataExtras.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 我提问的-列表项点击
 */
class FaqFromItemClickListener implements AdapterView.OnItemClickListener {

    final FaqFromActivity activity;

    FaqFromItemClickListener(FaqFromActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(activity, FaqAnswerActivity.class);
        // Position is used directly as an index into activity.questions, which assumes list rows
        // and questions line up one to one; the element is cast to Serializable for the extra.
        intent.putExtra("question", (Serializable) activity.questions.get(position));
        intent.putExtra("pingjia", 0);
        intent.putExtra("type", 3);
        activity.putDataExtras(intent);
        activity.startActivity(intent);

    }

}
