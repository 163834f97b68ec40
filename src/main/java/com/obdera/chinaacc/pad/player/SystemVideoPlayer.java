/*
 * Plays a URL or file through Android's MediaPlayer. playUrl builds a fresh player and prepares it
 * asynchronously, and onPrepared then marks it ready and notifies the listener. startPlay then
 * starts it and seeks to a saved position. Resume, pause and seek calls are ignored until prepared
 * is set, and release or an error tears the player down and clears the flags. Speed changes are
 * refused, and release deletes the temporary file when playing locally.
 */
package com.obdera.chinaacc.pad.player;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.player.state.PlaybackHost;
import com.obdera.classroom.cdelplayer.CdelPlayerBase;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;

/**
 * 使用系统MediaPlayer的播放器，不支持变速
 */
public class SystemVideoPlayer extends CdelPlayerBase implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnVideoSizeChangedListener {

	private MediaPlayer player;

	private final PlaybackHost host;

	/**
	 * Bound to the main looper so the layout change from onVideoSizeChanged runs on the UI thread,
	 * whatever thread MediaPlayer calls back on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected SystemVideoPlayer(Activity act, int videoWidth, PlaybackHost playbackHost) {
		super(act, videoWidth);
		this.host = playbackHost;
	}

	@Override
	public void startPlay(final int record) {
		resume();
		// A record of 0 or 1 starts from the beginning, and one at or past the duration is
		// ignored. For example, record 65000 on a 600000 ms video seeks to 65 s and shows the
		// resume toast.
		if (record > 1 && player != null && record < player.getDuration()) {
			player.seekTo(record);
			ToastUtil.show(activity.getApplicationContext(), R.string.player_tip_lastposition);
		}
		if (controlHandler != null) {
			controlHandler.sendEmptyMessageDelayed(0x20000, 10000);
		}
	}

	@Override
	public void seekTo(int position) {
		// Negative positions and calls made before preparation are dropped. seeking stays true
		// until buffering reports 100 percent.
		if (prepared && player != null && position >= 0) {
			seeking = true;
			player.seekTo(position);
		}
	}

	@Override
	public void resume() {
		// A suspended player is not started even when it is prepared.
		if (prepared && player != null && !suspended) {
			playing = true;
			player.start();
		}
	}

	@Override
	public void pause() {
		if (prepared && player != null && playing) {
			playing = false;
			player.pause();
		}
	}

	@Override
	public void release() {
		if (player != null) {
			playing = false;
			// MediaPlayer.stop is only valid once prepared, so an unprepared player is released
			// directly.
			if (prepared) {
				player.stop();
			}
			player.release();
			started = false;
			seeking = false;
			prepared = false;
			player = null;
		}
		// Runs even when no player exists, so the flags and the local temp file are cleared on
		// every release.
		deleteVideoFile();
	}

	@Override
	public void createMediaPlayer() {
		// Any previous instance is released first, so only one native player is held at a time.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnInfoListener(this);
		player.setOnVideoSizeChangedListener(this);
	}

	@Override
	public void playUrl(String path) {
		createMediaPlayer();
		try {
			player.setDataSource(path);
			if (surfaceHolder != null) {
				player.setDisplay(surfaceHolder);
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			player.prepareAsync();
		} catch (Exception e) {
			DebugMode.error("SystemVideoPlayer", e.toString());
			handlePlayError();
		}
	}

	@Override
	public int getDuration() {
		// Returns 0 before preparation and after release.
		return player != null && prepared ? player.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	public void changeSpeed(float speed) {
		// The requested speed is discarded; this player always stays at 1.0.
		this.speed = 1.0f;
	}

	/** 本地播放时删除解密出的临时文件 */
	@Override
	public void deleteVideoFile() {
		playing = false;
		prepared = false;
		seeking = false;
		// playFrom is 1 only when the current video has a download type recorded; online playback
		// deletes nothing.
		if (host.getPlayFrom() == 1) {
			FileUtil.delete(host.getVideoPath() + File.separator + "videofile.mp4");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (playerListener != null) {
			playerListener.onPlayPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		completed = true;
		playing = false;
		if (playerListener != null) {
			playerListener.onPlayCompleted();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DebugMode.error("SystemVideoPlayer", "onError " + what + "," + extra);
		// Captured before the flags are cleared, because it decides between reporting the error
		// and retrying.
		boolean wasPrepared = prepared;
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		playing = false;
		// An online source that failed before it was prepared is resolved again through
		// resolvePlayUrl. Local files, and errors after preparation, go to onPlayError instead.
		if (!online || wasPrepared) {
			if (playerListener != null) {
				playerListener.onPlayError(what);
			}
		} else {
			resolvePlayUrl();
		}
		// Returning true tells MediaPlayer the error is handled, so it does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffering at 100 percent is taken as the end of a pending seek.
		if (percent >= 100 && seeking) {
			seeking = false;
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// The buffering overlay is requested only while playing; the end of buffering hides it
		// regardless.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playing && playerListener != null) {
			playerListener.onPlayBuffering();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			hideLoading();
		}
		// Returning false reports the info event as not handled here.
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
		// A width or height of 0 means no size is known yet; such calls, and calls with no
		// videoView, are skipped.
		if (width <= 0 || height <= 0 || videoView == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				int dw = activity.getWindowManager().getDefaultDisplay().getWidth();
				int dh = activity.getWindowManager().getDefaultDisplay().getHeight();
				// Fits the video inside the display and keeps its aspect ratio. For example,
				// 640x360 on a 1280x800 screen gives min(2.0, 2.22) = 2.0, so the view becomes
				// 1280x720.
				float scale = Math.min((float) dw / width, (float) dh / height);
				ViewGroup.LayoutParams params = videoView.getLayoutParams();
				params.width = (int) (width * scale);
				params.height = (int) (height * scale);
				videoView.setLayoutParams(params);
			}
		});
	}
}
