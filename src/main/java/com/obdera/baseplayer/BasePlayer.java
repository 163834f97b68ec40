/*
 * Holds the playback flags and the views a player needs, and leaves opening, seeking and releasing
 * media to subclasses through abstract methods. play(VideoItem, ...) finds the video's local
 * download path, wraps it with the ids and a download URL in a Cware, and hands that to openVideo.
 * play(String) and resetPlayer clear the flags before a new item, and resetPlayer releases only
 * when something was opened. When the host is a BasePlayerActivity, the player borrows its handler
 * and calls its hideLoading on the UI thread.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.classroom.cwarepackage.Cware;
import com.obdera.classroom.cwarepackage.download.DownloadUrlBuilder;

/**
 * 播放器基类：保存播放状态，具体的播放由子类完成
 */
public abstract class BasePlayer {

	/**
	 * Host screen; only when it is a BasePlayerActivity does the player reach its handler and
	 * loading indicator.
	 */
	public Activity activity;

	public PlayerListener playerListener;

	/** 播放界面的消息处理，0x20000隐藏控制栏 */
	public Handler controlHandler;

	public String cwarePath;

	public SurfaceHolder surfaceHolder;

	public SurfaceView videoView;

	/**
	 * Playback rate, where 1.0 is normal speed.
	 */
	public float speed = 1.0f;

	/**
	 * Public so that subclasses and the screen can set them directly; this class only clears them
	 * in play and resetPlayer and sets started in start.
	 */
	public boolean prepared, playing, seeking, started, suspended, completed, online, destroyed,
			reconnect;

	/**
	 * Only stored and read back through isForceOnline and setForceOnline here.
	 */
	private boolean forceOnline;

	/**
	 * Fixed at construction so that subclasses can branch on it.
	 */
	protected final int type;

	public BasePlayer(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
		// Stays null for any other host, so callers must check controlHandler before posting to
		// it.
		if (activity instanceof BasePlayerActivity) {
			controlHandler = ((BasePlayerActivity) activity).handler;
		}
	}

	/** 播放一个视频：online为true时在线播放url，否则播放本地下载目录中的文件 */
	public void play(VideoItem video, boolean online, String key, String url, String subjectId) {
		int mediaType = video.getMediaType();
		String path = video.getDownloadPath();
		// A null or empty path on the item falls back to the path stored in VideoDao for the same
		// cware and video ids.
		if (path == null || path.length() == 0) {
			path = VideoDao.queryDownloadPath(video.getCwareId(), video.getVideoId());
		}
		Cware cware = new Cware(path, video.getCwareId(), video.getVideoId(),
				DownloadUrlBuilder.buildUrl(video, mediaType, ""));
		// The same key value goes into both the paperId and the key parameters of openVideo.
		openVideo(cware, online, key, url, key);
	}

	/** 打开课件视频，参数见子类实现 */
	public abstract void openVideo(Cware cware, boolean isOnline, String paperId,
			String onlineUrl, String key);

	/** 播放地址或本地文件 */
	public void play(String url) {
		// Flags are cleared before playUrl so that state left from the previous item cannot leak
		// into the new one while it loads.
		prepared = false;
		playing = false;
		completed = false;
		seeking = false;
		playUrl(url);
	}

	/** 停止当前播放并清除状态 */
	public void resetPlayer() {
		// release is called only when a media item was opened or is playing; a player that was
		// never prepared only has its flags cleared.
		if (prepared || playing) {
			release();
		}
		prepared = false;
		playing = false;
		completed = false;
		seeking = false;
		// Unlike play(String), this also clears started, so start must be called again.
		started = false;
	}

	/** 播放出错：清除状态并通知 */
	public void handlePlayError() {
		prepared = false;
		playing = false;
		// The loading indicator is hidden before the listener is told, so the error UI does not
		// sit under a spinner.
		hideLoading();
		if (playerListener != null) {
			// The code passed on is always 0 from this path.
			playerListener.onPlayError(0);
		}
	}

	public void hideLoading() {
		if (activity instanceof BasePlayerActivity) {
			final BasePlayerActivity host = (BasePlayerActivity) activity;
			// hideLoading changes a view, and Android views may only be changed on the UI thread,
			// while errors can be raised from other threads.
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.hideLoading();
				}
			});
		}
	}

	public void start() {
		// started is set before resume so that the subclass sees the player as started while it
		// resumes.
		started = true;
		resume();
	}

	public void stop() {
		release();
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * Same as isPrepared.
	 */
	public boolean isReady() {
		return isPrepared();
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isForceOnline() {
		return forceOnline;
	}

	public void setForceOnline(boolean forceOnline) {
		this.forceOnline = forceOnline;
	}

	public void setPlayerListener(PlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.videoView = surfaceView;
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	/** 准备完成后开始播放，lastPosition为上次播放位置（毫秒） */
	public abstract void startPlay(int lastPosition);

	public abstract void seekTo(int position);

	public abstract void resume();

	public abstract void pause();

	public abstract void release();

	public abstract void createMediaPlayer();

	public abstract void playUrl(String path);

	public abstract int getDuration();

	public abstract int getCurrentPosition();

	public abstract void changeSpeed(float speed);

	public abstract void deleteVideoFile();
}
