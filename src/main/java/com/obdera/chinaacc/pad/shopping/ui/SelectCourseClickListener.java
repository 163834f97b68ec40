/*
 * Opens HasSelectedActivity with the prompt's course ID under "selectCourse", using request code
 * 462 so that PromptActivty.onActivityResult can forward the outcome and close itself.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.content.Intent;
import android.view.View;

class SelectCourseClickListener implements View.OnClickListener {
    SelectCourseClickListener(PromptActivty promptActivity) {
        this.promptActivity = promptActivity;
    }

    final PromptActivty promptActivity;

    @Override
    public void onClick(View v) {
        // 已选择页面
        Intent intent = new Intent(promptActivity, HasSelectedActivity.class);
        intent.putExtra("selectCourse", promptActivity.selectedCourse);
        promptActivity.startActivityForResult(intent, 462);
    }
}
