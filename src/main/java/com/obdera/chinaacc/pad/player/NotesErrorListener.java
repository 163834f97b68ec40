/*
 * Receives Volley failures of the server note-list request and only shows a toast; the list
 * already on screen, empty when the local load found nothing, stays as it is.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

/**
 * 服务器笔记加载失败监听
 * 
 */
class NotesErrorListener implements Response.ErrorListener {

    final NoteManager noteManager;

    NotesErrorListener(NoteManager manager) {
        this.noteManager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(noteManager.activity.getApplicationContext(), "");
    }
}
