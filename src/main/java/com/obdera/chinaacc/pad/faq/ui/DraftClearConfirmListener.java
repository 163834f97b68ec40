/*
 * Confirming the clear-all dialog deletes the ids returned by buildAllIds for the current user
 * through the draft DAO, then reloads the list.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.content.DialogInterface;

class DraftClearConfirmListener implements DialogInterface.OnClickListener {
	final DraftDeleteClickListener parent;

	DraftClearConfirmListener(DraftDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String ids = parent.activity.buildAllIds();
		parent.activity.draftDao.deleteByIds(parent.activity.userId, ids);
		parent.activity.reloadDrafts();
	}
}
