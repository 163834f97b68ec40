/*
 * Confirming deletion removes the drafts whose ids were captured in title when the dialog opened.
 * It then reloads the list and empties selectedPositions.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;

class DraftDeleteConfirmListener implements DialogInterface.OnClickListener {
	final DraftDeleteClickListener parent;
	final String title;

	DraftDeleteConfirmListener(DraftDeleteClickListener parent, String title) {
		this.parent = parent;
		this.title = title;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.draftDao.deleteByIds(parent.activity.userId, title);
		parent.activity.reloadDrafts();
		parent.activity.selectedPositions.clear();
	}
}
