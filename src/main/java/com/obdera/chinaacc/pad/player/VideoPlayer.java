/*
 * Adapts the lplayer MediaPlayer to the CdelPlayerBase contract. It creates the player, gives it a
 * URL and the surface, and keeps the base-class flags prepared, playing, seeking and started in
 * step with the player's callbacks. Callbacks that must update the UI post a message to a
 * PlayerHandler on the main looper instead of acting directly. startPlay posts a heartbeat and,
 * 100 ms later, a position restore. When getPlayFrom returns 1, releasing the player or calling
 * deleteVideoFile deletes videofile.mp4 under the host's video path.
 */
package com.obdera.chinaacc.pad.player;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdera.chinaacc.lplayer.MediaPlayer;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.player.state.PlaybackHost;
import com.obdera.classroom.cdelplayer.CdelPlayerBase;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.FileUtil;

import java.io.File;

public class VideoPlayer extends CdelPlayerBase implements MediaPlayer.OnBufferWaitListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangeListener {

	/**
	 * These what codes must stay in step with the switch cases in PlayerHandler.
	 */
	private final int MSG_HEARTBEAT = 0;
	private final int MSG_RESTORE_POSITION = 1;
	private final int MSG_BUFFER_UPDATE = 2;
	private final int MSG_COMPLETION = 3;
	private final int MSG_SPEED_TOAST = 4;
	
	MediaPlayer player;
	/**
	 * PlayerHandler reads this on each heartbeat; when false, that heartbeat skips resume and sets
	 * it back to true.
	 */
	protected boolean autoPlay = true;
	ProgressBar progressBar;

	
	private PlaybackHost host;

	protected VideoPlayer(Activity act, int videoWidth, PlaybackHost playbackHost) {
		super(act, videoWidth);
		activity = act;
		this.host = playbackHost;
		progressBar = (ProgressBar) act.findViewById(R.id.activatingProgressBar);
	}

	/**
	 * Field initializers run before the constructor body, so the handler already exists when the
	 * constructor and later callbacks post to it.
	 */
	private Handler handler = new PlayerHandler(this, Looper.getMainLooper());

	/**
	 * 开始播放
	 * 
	 * @param record
	 *            上次播放位置（毫秒）
	 */
	@Override
	public void startPlay(int record) {
		// The heartbeat is sent immediately, and the position restore follows 100 ms later, so the
		// handler processes the heartbeat first. The record argument stays in milliseconds; the
		// handler converts it.
		handler.sendEmptyMessage(MSG_HEARTBEAT);
		// 重载后还原播放进度
		Message message = new Message();
		message.what = MSG_RESTORE_POSITION;
		Bundle bundler = new Bundle();
		bundler.putInt("position", record);
		message.setData(bundler);
		handler.sendMessageDelayed(message, 100);
	}

	/**
	 * 快进/退
	 */
	@Override
	public void seekTo(int seek) {
		if (prepared && player != null) {
			// Negative targets are ignored. seeking stays true until onBufferingUpdate reports 100
			// percent, and while it is true buffer waits are not reported.
			if (seek >= 0) {
				seeking = true;
				player.seek(seek / 1000);
			}
		}
	}

	/**
	 * 重置状态并删除离线视频文件
	 * 
	 */
	@Override
	public void deleteVideoFile() {
		playing = false;
		prepared = false;
		seeking = false;
		// The base flags are cleared whatever the source, but the file is deleted only when
		// getPlayFrom returns 1.
		if (host.getPlayFrom() == 1) {
			FileUtil.delete(host.getVideoPath() + File.separator 
					+ "videofile.mp4");
		}
	}

	/**
	 * 恢复
	 */
	@Override
	public void resume() {
		// A suspended or unprepared player never resumes. A paused player is unpaused and returns
		// early; otherwise play() starts it.
		if (prepared && player != null && suspended == false) {
			playing = true;
			if(player.isPause()){
				player.setPause(false);
				return;
			}
			player.play();
		}
	}

	/**
	 * 暂停
	 */
	@Override
	public void pause() {
		if (prepared && player != null && playing) {
			playing = false;
			player.setPause(true);
		}
	}

	/**
	 * 销毁
	 */
	@Override
	public void release() {
		if (player != null) {
			playing = false;
			// stop is called only on a prepared player, but the reference is dropped either way,
			// so createMediaPlayer must run before the next playback.
			if (prepared)
				player.stop();
			started = false;
			seeking = false;
			prepared = false;
			player = null;
		}
		// This runs even when there was no player, so releasing an offline session always deletes
		// the local file.
		loadIpList();
	}

	/**
	 * 删除离线播放的视频文件
	 */
	public void loadIpList() {
		if (host.getPlayFrom() == 1) {
			FileUtil.delete(host.getVideoPath() + File.separator + "videofile.mp4");
		}
	}

	/**
	 * 创建播放器
	 */
	@Override
	public void createMediaPlayer() {
		try {
			// Any existing player is stopped and dropped before a new one is created. Exceptions
			// are swallowed, which can leave player null for the caller.
			if (player != null) {
				player.stop();
				player = null;
			}

			player = new MediaPlayer(activity);
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			player.setOnVideoSizeChangeListener(this);
			player.setOnErrorListener(this);
			player.setOnbufferWait(this);
		} catch (Exception e) {
		}
	}

	/**
	 * 根据屏幕比例调整窗口大小
	 */
	public void adjustVideoSize(int w, int h) {
		int dw = activity.getWindowManager().getDefaultDisplay().getWidth();
		int dh = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The video is scaled to fit the display. For example, a 1280x800 display (ratio 1.6) and
		// a 640x360 video (ratio about 1.78) take the width branch with pw 2, giving 1280x720. A
		// 1920x800 display (ratio 2.4) takes the height branch with pyh about 2.22, giving about
		// 1422x800.
		float pw = ((float) dw) / w;
		float pyh = dh / ((float) h);
		float wh, dwh;

		wh = ((float) w) / h;
		dwh = ((float) dw) / dh;

		if (dwh > wh) {
			dw = (int) (w * pyh);
			dh = (int) (h * pyh);
		} else {
			dw = (int) (w * pw);
			dh = (int) (h * pw);
		}
		ViewGroup.LayoutParams vl = videoView.getLayoutParams();
		vl.width = dw;
		vl.height = dh;
		videoView.setLayoutParams(vl);
		DebugMode.info("", "onVideoSizeChanged..........");
	}

	/**
	 * 播放指定地址
	 */
	@Override
	public void playUrl(String path) {
		// Each URL gets a new MediaPlayer. Failures from the setup calls are only printed, and
		// prepared becomes true later, in onPrepared.
		createMediaPlayer();
		try {
			player.setVideoUri(path);
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// The decode type comes from AppSettings and is passed along with the surface holder.
			player.setSurfaceHolder(surfaceHolder,
					AppSettings.getInstance().getVideoDecodeType());
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void setSpeed(float speed) {
		// This only records the speed. changeSpeed also applies it to a live player.
		this.speed = speed;
	}
	
	/**
	 * 总时长
	 */
	@Override
	public int getDuration() {
		// Without a player, both the duration and the position read as 0.
		return player != null ? player.getDuration() : 0;
	}

	/**
	 * 当前进度
	 */
	@Override
	public int getCurrentPosition() {
		return player != null ? player.getPosition() : 0;
	}

	@Override
	public void OnVideoSizeChange(int width, int height) {
		// A zero or negative width is ignored, so adjustVideoSize never divides by a zero width.
		if (width > 0) {
			adjustVideoSize(width, height);
		}
	}

	// 缓冲等待回调
	@Override
	public void onBufferWait() {
		Log.d("", "bufferwait");
		// Waits are reported only during normal playback, not while seeking or paused. A speed
		// above 1 also posts the slowed-speed toast.
		if (!seeking && playing) {
			if (player != null && player.getSpeed() > 1) {
				handler.sendEmptyMessage(MSG_SPEED_TOAST);
			}
			playerListener.onPlayBuffering();
		}
	}
	
	@Override
	public void onError(int arg0) {
		DebugMode.error("", "onError.........." + arg0);
		if (arg0 == 1) {
			// prepared is captured before release clears it. A player that never prepared gets
			// another attempt through resolvePlayUrl, unless it is an offline source with
			// reconnect false.
			boolean wasPrepared = this.prepared;
			release();

			if ((host.getPlayFrom() == 1 && !reconnect) || wasPrepared) {
				if (playerListener != null)
					playerListener.onPlayError(arg0);
			} else {
				resolvePlayUrl();
			}
		}
		else {
			// For any other error code, the error is handed to handlePlayError and then the player
			// is stopped and dropped.
			handlePlayError();
			if (player != null) {
				player.stop();
				player = null;
			}
		}
	}

	// 准备完成回调
	@Override
	public void onPrepared() {
		DebugMode.info("", "onPrepared..........");
		// prepared is set before the listener is notified, so calls the listener makes back into
		// seekTo, resume or pause see a prepared player.
		prepared = true;
		if (player != null) {
			playerListener.onPlayPrepared();
		}
	}

	// 缓冲进度回调
	@Override
	public void onBufferingUpdate(int arg0) {

		// The percentage is posted to the handler so that the progress bar is updated on the main
		// looper.
		Bundle bundler = new Bundle();
		bundler.putInt("percent", arg0);
		Message message = handler.obtainMessage();
		message.what = MSG_BUFFER_UPDATE;
		message.setData(bundler);
		handler.sendMessage(message);

		// A full buffer ends a pending seek, which lets buffer waits be reported again.
		if (arg0 >= 100 && seeking)
			seeking = false;
	}

	// 播放完成
	@Override
	public void onCompletion() {
		DebugMode.info("", "onCompletion..........");
		handler.sendEmptyMessage(MSG_COMPLETION);
	}

	@Override
	public void changeSpeed(float multiple) {
		setSpeed(multiple);
		// The speed is stored even when no player exists, so the field holds the last requested
		// speed.
		if (player != null) {
			player.setSpeed(multiple);
		}
	}
}
