/*
 * Click handler for image children of the tab bar that asks the bar's SubjectFragment to request
 * subjects again. setSubjectFragment must have been called first.
 */
package com.obdera.chinaacc.pad.app.view;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final IndicatorLinearLayout layout;
    ImageClickListener(IndicatorLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.subjectFragment.requestSubjects();
    }
}
