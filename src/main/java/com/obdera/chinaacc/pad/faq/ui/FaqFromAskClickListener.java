/*
 * Ask button on the my-questions screen. It opens FaqAskActivity with the activity's requestParams
 * under "question", type 3 and the extras added by putDataExtras; no result is awaited.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;

/**
 * 我提问的-点我问
 */
class FaqFromAskClickListener implements View.OnClickListener {

    final FaqFromActivity activity;

    FaqFromAskClickListener(FaqFromActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, FaqAskActivity.class);
        intent.putExtra("question", activity.requestParams);
        intent.putExtra("type", 3);
        activity.putDataExtras(intent);
        activity.startActivity(intent);
    }

}
