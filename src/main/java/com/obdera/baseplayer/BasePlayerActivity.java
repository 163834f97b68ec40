/*
 * Builds the player screen in a fixed order in onCreate: config and audio service, then setLayout,
 * readIntentExtras, findViews and init, and last bindBaseListeners. Subclasses must set the
 * surface, seek bar and buttons in those hooks, because binding reads them afterwards and skips
 * any that are null. Touches on the surface go through a GestureDetector. Each drag is classified
 * once as seek, brightness or volume, and then drives the matching hook until the finger lifts.
 * Every action ends in an overridable hook that does nothing here.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.config.ConfigManager;

import java.util.Properties;

/**
 * 播放界面基类：建立界面后接好画面、进度条、按钮和手势，具体动作交给子类的钩子方法
 */
public abstract class BasePlayerActivity extends Activity {

	/** 手势类型 */
	public enum TouchType {
		/**
		 * touchMode stores the ordinal, so VolumeTouch is 0, BrightTouch 1 and SeekTouch 2;
		 * reordering these changes the stored values.
		 */
		VolumeTouch, BrightTouch, SeekTouch
	}

	public Activity context;

	public Properties appConfig;

	public BasePlayer basePlayer;

	/** 消息131072隐藏控制栏 */
	public Handler handler;

	public SurfaceView surfaceView;

	public SurfaceHolder surfaceHolder;

	public SeekBar seekBar;

	public TextView progressText;

	public ImageView playButton, previousButton, nextButton;

	public View backButton, speedButton, showToolButton;

	public LinearLayout paperContainer;

	public float playSpeed = 1.0f;

	public boolean isVideoMode = true;

	public boolean controlsShown = true;

	/** 当前手势，-1为空闲 */
	public int touchMode = -1;

	private GestureDetector gestureDetector;

	private AudioManager audioManager;

	/**
	 * Null between gestures; the first scroll of a drag sets it, and up or cancel clears it.
	 */
	private TouchType touchType;

	/**
	 * Volume and brightness at the start of the drag, so each scroll applies the total travel to a
	 * fixed baseline instead of adding up steps.
	 */
	private int startVolume;

	private float startBrightness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		appConfig = ConfigManager.getInstance().getProperties();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setLayout();
		readIntentExtras();
		findViews();
		init();
		// Runs last because it reads the views that findViews and init assign.
		bindBaseListeners();
	}

	private void bindBaseListeners() {
		if (surfaceHolder != null) {
			surfaceHolder.addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					onSurfaceCreated(holder);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					onSurfaceChanged(holder, format, width, height);
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					onSurfaceDestroyed(holder);
				}
			});
		}
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					onSeekBarProgressChanged(bar, progress, fromUser);
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
					onSeekBarStartTracking(bar);
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
					onSeekBarStopTracking(bar);
				}
			});
		}
		// One listener serves all buttons and picks the hook by comparing view identity.
		View.OnClickListener clicks = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == playButton) {
					onPlayPauseClick();
				} else if (v == previousButton) {
					onPreviousClick();
				} else if (v == nextButton) {
					onNextClick();
				} else if (v == backButton) {
					onBackClick();
				} else if (v == speedButton) {
					onSpeedClick();
				}
			}
		};
		View[] buttons = { playButton, previousButton, nextButton, backButton, speedButton };
		// Buttons a layout leaves null are skipped, so a subclass may omit any of them.
		for (View button : buttons) {
			if (button != null) {
				button.setOnClickListener(clicks);
			}
		}
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown makes the detector keep the event sequence, without
				// which no scroll or tap would be reported.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				toggleControls();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent start, MotionEvent e, float dx, float dy) {
				// The detector's per-step dx and dy are ignored; onGestureScroll measures the
				// total distance from the down event.
				onGestureScroll(start, e);
				return true;
			}
		});
		if (surfaceView != null) {
			surfaceView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return handleTouch(v, event);
				}
			});
		}
	}

	/** 处理画面上的手势：横向滑动快进退，左侧竖向调亮度，右侧竖向调音量 */
	public boolean handleTouch(View v, MotionEvent event) {
		// The detector is fed first so that the last scroll step is applied before the gesture-end
		// hook runs.
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& touchType != null) {
			TouchType ended = touchType;
			// touchType is cleared before the hook runs, so the next drag is classified afresh
			// even if the hook starts another touch.
			touchType = null;
			onTouchGestureEnd(ended);
		}
		return handled;
	}

	private void onGestureScroll(MotionEvent start, MotionEvent e) {
		// The detector can report a scroll without the down event, and without it no distance can
		// be measured.
		if (start == null) {
			return;
		}
		View view = surfaceView;
		// A view not yet laid out reports 0; using 1 avoids a division by zero below.
		int width = view.getWidth() > 0 ? view.getWidth() : 1;
		int height = view.getHeight() > 0 ? view.getHeight() : 1;
		float dx = e.getX() - start.getX();
		// Reversed so that an upward drag gives a positive dy and raises the value.
		float dy = start.getY() - e.getY();
		if (touchType == null) {
			// A mostly horizontal drag seeks, and a vertical one on the left half adjusts
			// brightness while one on the right adjusts volume. For example, on a 1000-wide view a
			// drag starting at x 300 with dx 20 and dy 80 is brightness.
			if (Math.abs(dx) > Math.abs(dy)) {
				touchType = TouchType.SeekTouch;
			} else if (start.getX() < width / 2) {
				touchType = TouchType.BrightTouch;
				startBrightness = getWindow().getAttributes().screenBrightness;
				// A negative window brightness means the window follows the system setting, so the
				// drag starts from the middle value 0.5.
				if (startBrightness < 0) {
					startBrightness = 0.5f;
				}
			} else {
				touchType = TouchType.VolumeTouch;
				startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			touchMode = touchType.ordinal();
		}
		if (touchType == TouchType.SeekTouch) {
			// The ratio is a fraction of the view width: dx 250 on a width of 1000 gives 0.25, and
			// a leftward drag gives a negative ratio.
			onSeekScroll(dx / width);
		} else if (touchType == TouchType.VolumeTouch) {
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Height 800, max 15, start 5 and dy 400 give 5 + (int)(0.5 × 15) = 12; the clamp
			// below keeps the result within 0 to max.
			int volume = startVolume + (int) (dy / height * max);
			volume = Math.max(0, Math.min(max, volume));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			onVolumeChanged(volume, max);
		} else {
			// A start of 0.5 and dy 200 on a height of 800 give 0.75, reported as 75 of 100; the
			// floor of 0.01 keeps the screen from going fully dark.
			float brightness = startBrightness + dy / height;
			brightness = Math.max(0.01f, Math.min(1f, brightness));
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.screenBrightness = brightness;
			getWindow().setAttributes(params);
			onBrightnessChanged((int) (brightness * 100), 100);
		}
	}

	/** 显示加载进度 */
	public void showLoading(String message) {
		ProgressBar bar = (ProgressBar) findViewById(R.id.activatingProgressBar);
		if (bar != null) {
			bar.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading() {
		ProgressBar bar = (ProgressBar) findViewById(R.id.activatingProgressBar);
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}

	/** 变速播放需要系统支持PlaybackParams */
	public boolean isSpeedSupported() {
		// Speed change uses PlaybackParams, which Android added in API level 23.
		return Build.VERSION.SDK_INT >= 23;
	}

	protected abstract void setLayout();

	protected abstract void readIntentExtras();

	protected abstract void findViews();

	protected abstract void init();

	/**
	 * Empty hooks; subclasses override only those they need.
	 */
	public void hideControls() {
	}

	public void toggleControls() {
	}

	protected void resumeIfReady() {
	}

	protected void pauseIfReady() {
	}

	protected void resumeIfStreaming() {
	}

	protected void pauseIfStreaming() {
	}

	protected void onPlayPauseClick() {
	}

	protected void onPreviousClick() {
	}

	protected void onNextClick() {
	}

	protected void onBackClick() {
	}

	protected void onSpeedClick() {
	}

	protected void onTouchGestureEnd(TouchType touchType) {
	}

	protected void onSeekScroll(float ratio) {
	}

	protected void onVolumeChanged(int value, int max) {
	}

	protected void onBrightnessChanged(int value, int max) {
	}

	protected void onSeekBarStartTracking(SeekBar seekBar) {
	}

	protected void onSeekBarStopTracking(SeekBar seekBar) {
	}

	protected void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	protected void onSurfaceCreated(SurfaceHolder holder) {
	}

	protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	protected void onSurfaceDestroyed(SurfaceHolder holder) {
	}
}
