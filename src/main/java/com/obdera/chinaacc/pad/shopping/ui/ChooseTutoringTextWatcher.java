/*
 * Watches the tutoring search box: clearing the box resets the search results, and typing into it
 * shows the cancel button.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChooseTutoringTextWatcher implements TextWatcher {
    ChooseTutoringTextWatcher(ChooseTutoringActivty chooseActivity) {
        this.chooseActivity = chooseActivity;
    }

    final ChooseTutoringActivty chooseActivity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or empty text, such as the empty string set by ClearTextClickListener, resets the
        // results.
        if (s == null || s.length() == 0) {
            chooseActivity.resetSearchResult();
        } else {
            chooseActivity.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
