/*
 * Checks that the handout beside the video keeps pace with playback. Opening lesson 1 fetches the
 * handout into paperView, and seeks move its current division. The enlarge-text button changes the
 * size, which is kept in PaperTextSettings and the WebView text zoom. Moving to the next lesson
 * fetches that lesson's handout and its timing list. Seeks go through NotesTest.seek, and
 * AppHost.settle lets time pass so timed work runs.
 */
package com.obdera.chinaacc.pad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.classroom.cdelplayer.PaperTextSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubserver.AppServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HandoutsTest {

	@Test
	public void showsTheHandoutInStepWithPlaybackInTheChosenFontSize() throws Exception {
		PlayController player = PlayerStart.open(1);
		assertTrue(AppServer.get().calls.contains("/Netwangxiao/api/GetKcjy.aspx"));
		assertTrue(shadowOf(player.paperView).getLastLoadDataWithBaseURL().data.contains("第二节 会计要素"));
		NotesTest.seek(player, 25000);
		// The 1100 ms settle lets work timed after the seek run before the division is read.
		AppHost.settle(player, 1100);
		assertEquals("d2", player.paperView.getDivID());
		NotesTest.seek(player, 41000);
		AppHost.settle(player, 1100);
		// 41 s is past 40 s, the point where d3 begins; NotesTest seeks there from a note filed
		// under d3.
		assertEquals("d3", player.paperView.getDivID());

		AppHost.click(player, "paperVideoButton");
		int size = player.paperView.getFontSize();
		AppHost.click(player, "player_txt_biger");
		// The expectation is 30 more than the current size unless that size is already 160: 100
		// gives 130, 160 stays 160.
		assertEquals(size == 160 ? 160 : size + 30, player.paperView.getFontSize());
		assertEquals(player.paperView.getFontSize(), PaperTextSettings.getPaperTextSize());
		// The WebView text zoom and the stored setting must both equal the view's own font size.
		assertEquals(player.paperView.getFontSize(), player.paperView.getSettings().getTextZoom());

		// Clearing the log means only requests made by the lesson switch are checked.
		AppServer.get().calls.clear();
		AppHost.click(player, "nextButton");
		AppHost.settle(player, 1000);
		assertTrue(AppServer.get().calls.containsAll(Arrays.asList("/Netwangxiao/api/GetKcjy.aspx",
				"/wangxiao/api/getKcjy.ashx", "/wangxiao/api/getTime.ashx")));
		assertTrue(shadowOf(player.paperView).getLastLoadDataWithBaseURL().data.contains("第二节 会计分录"));
		assertTrue(!player.paperView.getTimelist().isEmpty());
	}
}
