// Stand-in for the native speed-changing player: a thin wrapper over android.media.MediaPlayer.
package com.obdera.chinaacc.lplayer;

import android.app.Activity;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {

	public interface OnBufferWaitListener {
		void onBufferWait();
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(int percent);
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	/** what is 1 when the player may retry */
	public interface OnErrorListener {
		void onError(int what);
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnVideoSizeChangeListener {
		void OnVideoSizeChange(int width, int height);
	}

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();

	private final Activity activity;

	private boolean pause;

	private float speed = 1.0f;

	private OnBufferWaitListener bufferWaitListener;

	public MediaPlayer(Activity activity) {
		this.activity = activity;
	}

	public void setVideoUri(String uri) {
		try {
			player.setDataSource(uri);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** decodeType is kept for the native player's decoder choice; the system player decodes itself */
	public void setSurfaceHolder(SurfaceHolder holder, int decodeType) {
		if (holder != null) {
			player.setDisplay(holder);
		}
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void play() {
		pause = false;
		player.start();
		applySpeed();
	}

	public void stop() {
		try {
			player.stop();
		} catch (IllegalStateException e) {
			// not started yet
		}
		player.release();
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
		if (pause) {
			player.pause();
		} else {
			player.start();
			applySpeed();
		}
	}

	/** seconds */
	public void seek(int sec) {
		player.seekTo(sec * 1000);
	}

	/** milliseconds */
	public int getDuration() {
		return player.getDuration();
	}

	/** milliseconds */
	public int getPosition() {
		return player.getCurrentPosition();
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		if (player.isPlaying()) {
			applySpeed();
		}
	}

	private void applySpeed() {
		if (Build.VERSION.SDK_INT >= 23) {
			PlaybackParams params = new PlaybackParams();
			params.setSpeed(speed);
			player.setPlaybackParams(params);
		}
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(percent);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				listener.onCompletion();
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared();
			}
		});
	}

	public void setOnVideoSizeChangeListener(final OnVideoSizeChangeListener listener) {
		player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
				listener.OnVideoSizeChange(width, height);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				listener.onError(what);
				return true;
			}
		});
	}

	public void setOnbufferWait(OnBufferWaitListener listener) {
		this.bufferWaitListener = listener;
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START
						&& bufferWaitListener != null) {
					bufferWaitListener.onBufferWait();
				}
				return false;
			}
		});
	}
}
