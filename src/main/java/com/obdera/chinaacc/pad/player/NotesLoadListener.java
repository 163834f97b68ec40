/*
 * On a successful server response, the notes are saved to the local NoteDao, then reloaded and
 * redisplayed from that store rather than from the response itself. If the store still returns no
 * notes, the display is left unchanged.
 */
package com.obdera.chinaacc.pad.player;

import com.android.volley.Response;
import com.obdera.chinaacc.pad.player.entity.NoteItem;

import java.util.List;

/**
 * 服务器笔记监听
 * 
 */
class NotesLoadListener implements Response.Listener<List<NoteItem>> {

    final NoteManager noteManager;

    NotesLoadListener(NoteManager manager) {
        this.noteManager = manager;
    }

    @Override
    public void onResponse(List<NoteItem> notes) {
    	 noteManager.noteStore.saveAll(notes);
        if (noteManager.loadLocalNotes()) {
            noteManager.showNotes();
        }
    }
}
