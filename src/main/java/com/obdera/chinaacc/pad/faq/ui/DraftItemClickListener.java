/*
 * A tap on the draft grid either toggles that item's selection or opens the draft for editing,
 * depending on whether checkedStates exists.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class DraftItemClickListener implements AdapterView.OnItemClickListener {
	final DraftActivity activity;

	DraftItemClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode, a tap flips the entry between 0 and 1 and mirrors the change in
		// selectedPositions, which is keyed by position. For example, tapping position 3 twice
		// adds and then removes key 3.
		if (activity.checkedStates != null) {
			// 如果选择项为未选中
			if (activity.checkedStates[position] == 0) {
				activity.checkedStates[position] = 1;
				activity.selectedPositions.put(position, position);
			} else {
				activity.checkedStates[position] = 0;
				if (activity.selectedPositions.containsKey(position)) {
					activity.selectedPositions.remove(Integer.valueOf(position));
				}
			}
			activity.showAll(true);
			activity.gridView.setSelection(position);
		} else {
			// Outside edit mode, the chosen draft opens in FaqAskActivity with type 1 and the
			// draft object passed as a Serializable extra.
			Intent intent = new Intent(activity.context,
					FaqAskActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("question", (Serializable) activity.drafts.get(position));
			activity.startActivity(intent);
		}
	}
}
