package com.obdera.chinaacc.pad.player;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.course.entity.VideoItem;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppServer;

/**
 * Opens the player as the video list does (VideoListFragment.openPlayer): a returning member
 * starts the app, then PlayController gets the list's extras. Lesson 7001 (paid only) has a new
 * handout and a stored note, 7002 (free) an old handout.
 */
final class PlayerStart {

	private PlayerStart() {
	}

	static PlayController open(String user, String password, int index, VideoItem... lessons) throws Exception {
		AppHost.registerMedia();
		AppHost.storeReturningUser(user, password);
		AppHost.settle(AppHost.followStarted(AppHost.startLauncher()), 1500);
		AppServer.get().calls.clear();
		ArrayList<Object> videos = new ArrayList<Object>();
		videos.add("第一章 总论");
		for (VideoItem lesson : lessons) {
			videos.add(lesson);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("cwID", "5001");
		bundle.putString("cwareID", "6001");
		bundle.putString("cName", "初级会计实务基础班");
		bundle.putString("cwareUrl", "http://cware.school.example/cware/6001/");
		bundle.putSerializable("videos", videos);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayController.class).putExtras(bundle);
		PlayController player = (PlayController) AppHost.start(intent);
		AppHost.settle(player, 1500);
		return player;
	}

	static PlayController open(int index) throws Exception {
		return open("student1", "pass1234", index, lesson("7001", "0"), lesson("7002", "1"));
	}

	/** A lesson as the video list holds it; freeFlag "0" is for buyers only. */
	static VideoItem lesson(String id, String freeFlag) {
		VideoItem video = new VideoItem();
		video.setVideoId(id);
		video.setCwareId("6001");
		video.setVideoName("第" + id + "讲");
		video.setVideoUrl("http://cware.school.example/media/6001/" + id + ".mp4");
		video.setAudioUrl("http://cware.school.example/media/6001/" + id + ".mp3");
		video.setDemoType(freeFlag);
		return video;
	}

	/** What the device's media player was given to play. */
	static String playing(PlayController player) {
		Object standIn = ReflectionHelpers.getField(player.player, "player");
		MediaPlayer media = standIn instanceof MediaPlayer ? (MediaPlayer) standIn
				: (MediaPlayer) ReflectionHelpers.getField(standIn, "player");
		return ReflectionHelpers.getField(Shadows.shadowOf(media).getDataSource(), "dataSource");
	}
}
