/*
 * Shared by both buttons of the delete dialog, this listener deletes the note currently selected
 * in NoteManager only when the positive button is pressed.
 */
package com.obdera.chinaacc.pad.player;

import android.content.DialogInterface;

/**
 * 删除笔录确认事件监听
 * 
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final NoteManager noteManager;

    DeleteConfirmListener(NoteManager manager) {
        this.noteManager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            noteManager.deleteNote();
        }
    }
}
