/*
 * Attached by NoteManager to the note edit box, this watcher sets the save button's text on every
 * text change, with separate branches for empty and non-empty input. The before and after
 * callbacks do nothing.
 */
package com.obdera.chinaacc.pad.player;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 笔录文本框输入监听，用于控制保存按钮
 * 
 */
class NoteTextWatcher implements TextWatcher {

    final NoteManager noteManager;

    NoteTextWatcher(NoteManager manager) {
        this.noteManager = manager;
    }

    /** 输入时自动更改按钮 */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            noteManager.saveButton.setText("");
        } else {
            noteManager.saveButton.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
