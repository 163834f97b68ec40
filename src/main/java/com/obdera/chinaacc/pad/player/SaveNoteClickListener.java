/*
 * Hides the soft keyboard for the note edit box's window, then calls NoteManager.saveNote, which
 * validates, builds and uploads the note. The string "input_method" is the value of
 * Context.INPUT_METHOD_SERVICE.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 保存笔录按钮监听
 * 
 */
class SaveNoteClickListener implements View.OnClickListener {

    final NoteManager noteManager;

    SaveNoteClickListener(NoteManager manager) {
        this.noteManager = manager;
    }
    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        ((InputMethodManager) noteManager.activity.getSystemService("input_method")).hideSoftInputFromWindow(
                noteManager.noteEditText.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // 保存笔录
        noteManager.saveNote();
    }
}
