/*
 * When a note is picked, seeks the player to its position, notifies the controller, resumes
 * playback and closes the note panel.
 */
package com.obdera.chinaacc.pad.player;

class NoteDialogPositionListener implements NoteManager.NoteSeekListener {
	private final PlayController outer;

	NoteDialogPositionListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onSeek(int seekPosition) {
		outer.player.seekTo(seekPosition);
		outer.onNoteSeek(seekPosition);
		outer.resumePlayback();
		outer.hideNotePanel();
	}
}
