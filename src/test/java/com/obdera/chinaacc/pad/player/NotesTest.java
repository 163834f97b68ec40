/*
 * Exercises lesson notes in the player. Opening the note panel fetches the lesson's notes. Saving
 * files the typed text under the section playing when the panel was last opened. Deleting removes
 * a note on the server after a confirm dialog. A note's see-course button seeks to its section and
 * hides the panel. A second test fixes how NodeLocator maps a second of playback to a section id.
 * seek is also used by HandoutsTest, and serverNotes reads the server's notes over HTTP so saves
 * and deletes are checked against what the server keeps.
 */
package com.obdera.chinaacc.pad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.R;
import com.obdera.classroom.cdelplayer.paper.NodeLocator;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NotesTest {

	@Test
	public void loadsSavesDeletesAndSeeksToNotes() throws Exception {
		PlayController player = PlayerStart.open(1);
		// the panel opened and closed at 0:25, it is opened again at 0:45: a note goes to 0:45's section
		seek(player, 25000);
		AppHost.click(player, "control_note_btn");
		AppHost.settle(player, 800);
		assertTrue(AppServer.get().calls.contains("/Course/getViewNodeContent"));
		AppHost.click(player, "closeNotePaperImageView");
		seek(player, 45000);
		AppHost.click(player, "control_note_btn");
		AppHost.settle(player, 800);
		ListView notes = (ListView) player.findViewById(R.id.noteListView);
		// The single row is the note already held for lesson 7001 before anything is saved.
		assertEquals(1, notes.getAdapter().getCount());
		assertEquals("资产、负债、所有者权益", text(notes, 0));

		AppHost.type(player, "noteContent", "会计等式：资产=负债+所有者权益");
		shadowOf(player).setCurrentFocus(null); // saved with no view focused
		AppHost.click(player, "saveNote");
		AppHost.settle(player, 800);
		assertEquals("该时间点的笔记提交成功", ShadowToast.getTextOfLatestToast());
		// The saved entry carries node d3 and an empty title; d3 is the section of 0:45, where the
		// panel was reopened.
		assertTrue(serverNotes().contains("<nodeid>d3</nodeid><nodetitle></nodetitle><nodecontent>会计等式"));
		assertEquals(2, notes.getAdapter().getCount());

		// Row 0 is the note that was already held, filed under d2, so the d2 entry must disappear
		// on the server.
		row(notes, 0).findViewById(R.id.delete).performClick();
		((AlertDialog) AppHost.showingDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle(player, 800);
		assertEquals("删除笔记成功", ShadowToast.getTextOfLatestToast());
		assertFalse(serverNotes().contains("<nodeid>d2</nodeid>"));
		assertEquals(1, notes.getAdapter().getCount());

		// The row left is the d3 note; its button seeks to d3's start at 40 s and hides the note
		// and handout layout.
		row(notes, 0).findViewById(R.id.see_course).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, player.player.getCurrentPosition() / 1000);
		assertEquals(View.GONE, player.noteAndPaperLayout.getVisibility());
	}

	/** A note belongs to the section playing: the last one begun at or before that second. */
	@Test
	public void theNoteNodeIsTheSectionPlaying() {
		// The points are given out of order, and "1:00" is in minute:second form, which parses to
		// 60 s. Tracing the lookups: 4 is before every start and gives "", 5 gives a, 59 gives b,
		// and 600 gives c. An unknown id has time 0.
		NodeLocator locator = new NodeLocator(Arrays.asList(point("c", "1:00"), point("a", "5"), point("b", "30")));
		assertEquals("", locator.getNodeId(4));
		assertEquals("a", locator.getNodeId(5));
		assertEquals("b", locator.getNodeId(59));
		assertEquals("c", locator.getNodeId(600));
		assertEquals(60, locator.getNodeTime("c"));
		assertEquals(0, locator.getNodeTime("x"));
	}

	/**
	 * Builds one timing point in the shape NodeLocator reads, with keys divid and time.
	 */
	private static Map<String, String> point(String div, String time) {
		Map<String, String> point = new HashMap<String, String>();
		point.put("divid", div);
		point.put("time", time);
		return point;
	}

	/**
	 * Sets the bar in milliseconds and fires the listener's release callback as a finished drag
	 * would, then idles the main looper so the posted seek runs before the caller checks the
	 * position.
	 */
	static void seek(PlayController player, int ms) {
		player.seekBar.setProgress(ms);
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so its listeners work without
		// the ListView laying anything out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(ListView list, int position) {
		return ((android.widget.TextView) row(list, position).findViewById(R.id.noteText)).getText().toString();
	}

	/** The server's notes of member 10001 for lesson 7001, as the app's request reads them. */
	private static String serverNotes() throws Exception {
		// Uses the member, courseware and lesson ids that student1 and lesson 7001 carry in these
		// tests.
		InputStream in = new URL("http://cware.school.example/Course/getViewNodeContent?UserID=10001&CwareID=6001&VideoID=7001")
				.openStream();
		// The \A delimiter makes next() return the whole stream as one token; an empty body would
		// make next() throw instead of returning "".
		Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String xml = all.next();
		in.close();
		return xml;
	}
}
