/*
 * Empties the search box; the text change then reaches ChooseTutoringTextWatcher, which resets the
 * search results.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

/** 清空查询输入框 */
class ClearTextClickListener implements View.OnClickListener {
    ClearTextClickListener(ChooseTutoringActivty chooseActivity) {
        this.chooseActivity = chooseActivity;
    }

    final ChooseTutoringActivty chooseActivity;

    @Override
    public void onClick(View v) {
        chooseActivity.searchEdit.setText("");
    }
}
