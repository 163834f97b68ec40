/*
 * Submit button handler for the ask screen: it checks that the title and content are both filled
 * in, then fills the question with the content and saves it.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

class AskSubmitListener implements View.OnClickListener {
    
    final FaqAskActivity activity;

    AskSubmitListener(FaqAskActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.hideKeyboard(view.getWindowToken());
        String content = activity.contentView.getText().toString().trim();
        String title = activity.titleView.getText().toString().trim();
        // Both texts are trimmed first, so a title of only spaces counts as empty; the prompt is
        // shown and nothing is saved.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, R.string.faq_please_input_title_and_content);
            return;
        }
        activity.fillQuestion(content);
        activity.saveQuestion();
    }
}
