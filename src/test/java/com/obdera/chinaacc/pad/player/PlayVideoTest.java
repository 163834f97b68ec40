/*
 * Runs the player from start to end. Online playback goes through the priority-IP lookup and a
 * signed address, and the test covers the pause, seek, speed, audio-mode, next and list controls.
 * Exit saves the play history and study records. A downloaded lesson plays after videofile.dat is
 * decrypted to videofile.mp4 with this device's key, and a file encrypted under another key is
 * fetched again. Other tests cover the switch from the system player to the speed-changing one,
 * the toast for each failure, and the purchase prompts for paid content. PlayerStart.playing reads
 * the data source the MediaPlayer received, which is how each test checks what played.
 */
package com.obdera.chinaacc.pad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.db.StudyActionDao;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.course.videodb.HistoryDao;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.util.KeyUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(AppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PlayVideoTest {

	@Test
	public void playsOnlineWithItsControlsAndSavesTheHistoryOnExit() throws Exception {
		PlayController player = PlayerStart.open(1);
		assertTrue(player.player.isPlaying());
		// The address handed to the media player carries the host's IP, so the pattern is built
		// from the resolved address with its dots escaped; pkey is the signature added by
		// PlayUrlBuilder.
		String ip = InetAddress.getByName("cware.school.example").getHostAddress();
		// The played address is also the failure message, so a mismatch shows what was actually
		// played.
		assertTrue(PlayerStart.playing(player), PlayerStart.playing(player).matches(
				"http://" + ip.replace(".", "\\.") + "/media/6001/7001\\.mp4\\?.*pkey=.*"));
		assertTrue(AppServer.get().calls.containsAll(Arrays.asList("/mobile/player/getPriorityIp.shtm", "/media/6001/7001.mp4")));

		AppHost.click(player, "playButton");
		assertFalse(player.player.isPlaying());
		AppHost.click(player, "playButton");
		assertTrue(player.player.isPlaying());
		player.seekBar.setProgress(30000);
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The bar counts milliseconds: 30000 becomes 30 s of player position.
		assertEquals(30, player.player.getCurrentPosition() / 1000);
		AppHost.click(player, "speed_btn");
		AppHost.click(player, "speed_btn_three");
		// The third speed option is stored in AppSettings as 1.5.
		assertEquals(1.5f, AppSettings.getInstance().getPlaySpeed(), 0.01f);
		AppHost.click(player, "paperVideoButton");
		assertEquals(View.VISIBLE, player.findViewById(com.obdera.chinaacc.pad.R.id.audio_model).getVisibility());
		// The second click toggles audio mode back off, so the later steps run with video.
		AppHost.click(player, "paperVideoButton");

		AppHost.click(player, "nextButton");
		AppHost.settle(player, 500);
		assertEquals("第7002讲", ((android.widget.TextView) AppHost.find(player, "titleTextView")).getText());
		assertTrue(PlayerStart.playing(player).contains("/media/6001/7002.mp4?"));
		AppHost.click(player, "list_btn");
		ListView list = player.videoListView;
		// Position 1 is lesson 7001, because the chapter heading comes first in the list.
		list.performItemClick(list, 1, 1);
		AppHost.settle(player, 500);
		assertTrue(PlayerStart.playing(player).contains("/media/6001/7001.mp4?"));
		// Three seconds of playback pass before exit so that the saved last position can be above
		// zero.
		AppHost.settle(player, 3000);

		AppHost.click(player, "backButton");
		// Back does not finish the player; it opens a popup whose bt_exit button does.
		assertNotNull(AppHost.showingPopup());
		AppHost.click(player, "bt_exit");
		assertTrue(player.isFinishing());
		assertTrue(HistoryDao.getLastPlayPosition("7001", "6001", "10001") > 0);
		assertFalse(StudyActionDao.buildStudyJson("10001", "1").isEmpty());
	}

	@Test
	public void playsADownloadedLessonDecryptedIntoVideofileMp4() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/6001/7003");
		dir.mkdirs();
		// Encrypting with KeyUtil's key for this app makes the file readable by the player on this
		// device.
		FileCipher.encrypt(new ByteArrayInputStream("lesson".getBytes()), new File(dir, "videofile.dat"),
				KeyUtil.getKey(RuntimeEnvironment.getApplication()));
		// Records the download row that the player checks along with the lesson's own download
		// status and path.
		DownloadDao.insertDownloadRaw("6001", "7003", 0, "10001", 1, dir.getPath(), 6, 6);
		// Going offline shows that a downloaded lesson plays with no network.
		AppHost.goOffline(AppServer.get());
		com.obdera.chinaacc.pad.course.entity.VideoItem lesson = PlayerStart.lesson("7003", "0");
		lesson.setDownloadStatus(1);
		lesson.setDownloadPath(dir.getPath());
		PlayController player = PlayerStart.open("student1", "pass1234", 1, lesson);
		assertTrue(player.player.isPlaying());
		assertEquals(new File(dir, "videofile.mp4").getPath(), PlayerStart.playing(player));
		// No media request is made for the downloaded lesson.
		assertFalse(AppServer.get().calls.contains("/media/6001/7003.mp4"));
	}

	/** With the system player chosen, the speed button offers to switch to the speed-changing player. */
	@Test
	public void theSystemPlayerOffersTheSpeedChangingOne() throws Exception {
		// The system player is chosen before opening, so the player is built as SystemVideoPlayer.
		AppSettings.getInstance().setUseSystemPlayer(true);
		PlayController player = PlayerStart.open(1);
		assertTrue(player.player instanceof SystemVideoPlayer);
		assertTrue(player.player.isPlaying());
		AppHost.click(player, "speed_btn");
		AlertDialog dialog = (AlertDialog) AppHost.showingDialog();
		// Accepting the offer turns the system-player setting off and rebuilds the player as
		// VideoPlayer, which must keep playing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle(player, 500);
		assertFalse(AppSettings.getInstance().isSystemPlayerEnabled());
		assertTrue(player.player instanceof VideoPlayer);
		assertTrue(player.player.isPlaying());
	}

	/** A lesson downloaded under another device's key is fetched again, encrypted for this one and played. */
	@Test
	public void aLessonOfAnotherDeviceIsFetchedAgain() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/6001/7005");
		dir.mkdirs();
		// This key differs from the device's, so the stored file cannot be decrypted here.
		FileCipher.encrypt(new ByteArrayInputStream("lesson".getBytes()), new File(dir, "videofile.dat"), "another-device");
		DownloadDao.insertDownloadRaw("6001", "7005", 0, "10001", 1, dir.getPath(), 6, 6);
		com.obdera.chinaacc.pad.course.entity.VideoItem lesson = PlayerStart.lesson("7005", "0");
		lesson.setDownloadStatus(1);
		lesson.setDownloadPath(dir.getPath());
		PlayController player = PlayerStart.open("student1", "pass1234", 1, lesson);
		AppHost.settle(player, 1500);
		// The media address was requested again, and the new file was decrypted to videofile.mp4
		// and played.
		assertTrue(AppServer.get().calls.contains("/media/6001/7005.mp4"));
		assertTrue(player.player.isPlaying());
		assertEquals(new File(dir, "videofile.mp4").getPath(), PlayerStart.playing(player));
	}

	/** Offline with nothing downloaded, a downloaded row whose file is gone, every server failing. */
	@Test
	public void eachFailureShowsItsMessage() throws Exception {
		AppHost.goOffline(AppServer.get());
		com.obdera.chinaacc.pad.course.entity.VideoItem gone = PlayerStart.lesson("7004", "1");
		gone.setDownloadStatus(1);
		gone.setDownloadPath("/nowhere/6001/7004");
		// Offline, the online lesson 7001 cannot prepare and the network toast appears.
		PlayController player = PlayerStart.open("student1", "pass1234", 1, PlayerStart.lesson("7001", "0"), gone);
		assertFalse(player.player.isPrepared());
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());

		// A download row now points at a path that does not exist, so moving to 7004 gives the
		// missing-file toast.
		DownloadDao.insertDownloadRaw("6001", "7004", 0, "10001", 1, "/nowhere/6001/7004", 6, 6);
		AppHost.click(player, "nextButton");
		AppHost.settle(player, 300);
		assertFalse(player.player.isPrepared());
		assertEquals("没有找到下载的课件文件", ShadowToast.getTextOfLatestToast());

		AppServer.get().down = true;
		// The server fails every call while the app is told Wi-Fi is connected, so playback goes
		// to the network and fails there.
		shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
						org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
								android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		AppServer.get().calls.clear();
		AppHost.click(player, "previousButton");
		AppHost.settle(player, 1500);
		assertFalse(player.player.isPrepared());
		// The exact list fixes the order: the priority IP, then the media request, then the
		// IP-list fallback, and nothing after it before the failure toast.
		assertEquals(Arrays.asList("/mobile/player/getPriorityIp.shtm", "/media/6001/7001.mp4",
				"/mobile/player/getIpList.shtm"), AppServer.get().calls);
		assertEquals("服务器连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	/** A member who bought nothing is offered the purchase for notes and a paid lesson; the free one plays. */
	@Test
	public void paidLessonsNeedAPurchase() throws Exception {
		// student2 has bought nothing; index 2 opens the free lesson 7002, which plays.
		PlayController player = PlayerStart.open("student2", "secret99", 2, PlayerStart.lesson("7001", "0"),
				PlayerStart.lesson("7002", "1"));
		assertTrue(player.player.isPlaying());
		AppHost.click(player, "control_note_btn");
		assertEquals("您需要购买课程后才能使用。", shadowOf((AlertDialog) AppHost.showingDialog()).getMessage());
		AppHost.back(player);
		AppHost.click(player, "previousButton");
		assertEquals("您需要购买课程后才能使用。", shadowOf((AlertDialog) AppHost.showingDialog()).getMessage());
		// Refused at the paid lesson, the player keeps lesson 7002's title.
		assertEquals("第7002讲", ((android.widget.TextView) AppHost.find(player, "titleTextView")).getText());
	}
}
