/*
 * Toggles edit mode on the selected-courses list. The visibility of the deleted-count label serves
 * as the mode flag, with visible meaning editing. Each switch changes the button label, swaps the
 * back button's visibility, and has the adapter redraw in the new mode.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.ViewUtil;

class EditToggleListener implements View.OnClickListener {
    final HasSelectedActivity activity;

    EditToggleListener(HasSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deletedNumText.getVisibility() == View.VISIBLE) {
            activity.editClassText.setText("编辑");
            // After the label changes back, its touch area is expanded again through ViewUtil.
            ViewUtil.expandTouchArea(activity.editClassText, 0, 0, 100, 0);
            activity.deletedNumText.setVisibility(View.INVISIBLE);
            activity.backButton.setVisibility(View.VISIBLE);
            activity.adapter.setEditMode(false);
            activity.adapter.notifyDataSetChanged();

        } else if (activity.deletedNumText.getVisibility() == View.INVISIBLE
                && activity.courses.size() > 0) {
            // Edit mode is entered only when the list holds at least one course, so with an empty
            // list the click does nothing. The label then shows the activity's count of available
            // items.
            activity.editClassText.setText(R.string.shopping_btn_edit_complete);
            activity.editClassText.setBackgroundColor(activity.getResources()
                    .getColor(android.R.color.transparent));
            activity.deletedNumText.setVisibility(View.VISIBLE);
            activity.deletedNumText.setText("" + activity.countAvailable());
            activity.backButton.setVisibility(View.INVISIBLE);
            activity.adapter.setEditMode(true);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
