/*
 * Handles the delete-selected and clear-all buttons of the draft screen. Each button opens a
 * confirmation dialog, and the dialog's positive button hands off to DraftDeleteConfirmListener or
 * DraftClearConfirmListener.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

class DraftDeleteClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftDeleteClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.draft_delete) {// 删除选中
			// The id string is built before the dialog opens, so the confirm listener deletes
			// exactly what was selected at this moment. When nothing is selected, a toast is shown
			// instead of the dialog.
			String title = activity.buildSelectedIds();
			if (activity.selectedPositions.size() > 0) {
				activity.dialogBuilder.setTitle("" + activity.selectedPositions.size() + "")
						.setPositiveButton("",
								new DraftDeleteConfirmListener(this, title))
						.setNegativeButton("", null).show();
			} else {
				ToastUtil.show(activity.context, "请选择要删除的条目");
			}
		} else if (v.getId() == R.id.draft_delete_all) {// 清空
			activity.dialogBuilder
					.setTitle("确定要清空信息吗?")
					.setPositiveButton("", new DraftClearConfirmListener(this))
					.setNegativeButton("", null).show();
		}
	}
}
