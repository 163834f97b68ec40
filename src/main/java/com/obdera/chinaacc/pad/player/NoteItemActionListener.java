/*
 * Handles the four row actions of the note list on behalf of a NoteManager, working directly on
 * its package-private fields. Tapping a row seeks the player to the time of that note's node.
 * Delete selects the row and asks for confirmation. Edit loads the note into the edit box and
 * switches the manager into edit mode. Toggle opens or closes the row through the adapter's
 * selected position.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.player.adapter.NoteListAdapter;
import com.obdera.chinaacc.pad.player.entity.NoteItem;

/**
 * 笔录列表项目操作监听
 * 
 */
class NoteItemActionListener implements NoteListAdapter.NoteItemListener {

    final NoteManager noteManager;

    NoteItemActionListener(NoteManager manager) {
        this.noteManager = manager;
    }
    @Override
    public void onItemClick(int position, View v) {
        try {
            NoteItem temp = noteManager.getNoteAt(position);

            if (temp != null) {
                // 取得笔录所在时间
                String nodeId = temp.getNodeId();
                // Node time is in seconds and onSeek takes milliseconds, so 75 becomes 75000. A
                // negative time or an unset seek listener skips the seek, and the catch below
                // swallows any exception from the lookup.
                int seek = noteManager.nodeLocator.getNodeTime(nodeId) * 1000;
                // 回调命令播放器跳转
                
                if (nodeId != null && seek >= 0 && noteManager.seekListener != null)
                    noteManager.seekListener.onSeek(seek);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteClick(int position, View v) {
        // 提示是否删除
        noteManager.selectNote(position);
        // The row must be selected first, because the dialog's positive button deletes whatever
        // note is selected when it is pressed.
        noteManager.showConfirmDialog("是否要删除该笔记？");
    }

    @Override
    public void onEditClick(int position, View v) {
        NoteItem temp = noteManager.getNoteAt(position);
        /*
         * 把笔记的内容复制到编辑框里，并记录笔记所在节点ID
         */
        if (temp != null) {
            String nodeId = temp.getNodeId();
            // 填充编辑框并将光标移到末尾
            noteManager.noteEditText.setText(temp.getContent());
            // Placing the cursor at the end lets the user continue typing after the existing text.
            noteManager.noteEditText.setSelection(noteManager.noteEditText.getText().length());
            // With currentNodeId set and editing true, the next saveNote sends this text as the
            // whole content for this node, instead of deriving the node from the playback position
            // and appending.
            noteManager.currentNodeId = temp.getNodeId();
            noteManager.editing = true;
        }
    }

    @Override
    public void onToggleClick(int position, View view) {
        View deleteView = ((View) view.getParent()).findViewById(R.id.delete_see_course);
        // A visible delete view means this row is already open, so toggling it again clears the
        // selection with -1. Otherwise this row becomes the selected one; after
        // notifyDataSetChanged the adapter redraws the rows.
        if (deleteView.getVisibility() == View.VISIBLE) {
            noteManager.noteAdapter.setSelectedPosition(-1);
        } else {
            noteManager.noteAdapter.setSelectedPosition(position);
        }
        noteManager.noteAdapter.notifyDataSetChanged();

    }
}
