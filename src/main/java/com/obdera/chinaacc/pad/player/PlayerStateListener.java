/*
 * Turns player callbacks into controller updates. On prepare it resumes from the recorded
 * position, reapplies the chosen speed for a VideoPlayer, loads the handouts and starts the
 * one-second refresh loop. Errors and completion stop that loop and reset the play button, and
 * errors also show a toast. Completion then either advances to the next lesson or, when the
 * current one is last, shows the lesson list.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.chinaacc.pad.R;
import com.obdera.classroom.ClassroomResources;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.widget.ToastUtil;

/**
 * 播放器事件：准备好后从上次位置开始播放并启动进度刷新，出错时提示，播完自动进入下一课
 */
class PlayerStateListener implements PlayerListener {
	private final PlayController outer;

	PlayerStateListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onStateChanged(int state) {
		DebugMode.info(outer.logTag, "player state " + state);
		// State -2 only stops the progress loop; every other state is just logged.
		if (state == -2) {
			outer.handler.removeMessages(PlayHandler.MSG_REFRESH);
		}
	}

	@Override
	public void onError(int code) {
		// 重新下载失败时在工作线程上报错，隐藏加载界面需回到主线程
		outer.runOnUiThread(new Runnable() {
			public void run() {
				outer.hideLoading();
			}
		});
		// Each listed code picks its own message; any other code falls back to the generic error
		// text.
		switch (code) {
		case 4097:
			ToastUtil.show(outer.context, R.string.global_no_internet);
			break;
		case 4099:
			ToastUtil.show(outer.context, ClassroomResources.StringResources.generic_server_down);
			break;
		case -1:
			ToastUtil.show(outer.context, R.string.player_no_url);
			break;
		case -6:
			ToastUtil.show(outer.context, ClassroomResources.StringResources.player_error_not_found_file);
			break;
		case -4:
			ToastUtil.show(outer.context, ClassroomResources.StringResources.player_error_decrypt);
			break;
		default:
			ToastUtil.show(outer.context, ClassroomResources.StringResources.generic_error);
			break;
		}
	}

	@Override
	public void onPlayError(int code) {
		outer.hideLoading();
		outer.handler.removeMessages(PlayHandler.MSG_REFRESH);
		outer.playButton.setBackgroundResource(R.drawable.play_button);
		ToastUtil.show(outer.context, ClassroomResources.StringResources.generic_error);
	}

	@Override
	public void onPlayBuffering() {
		outer.showLoading(outer.getString(R.string.player_load_rtsp));
	}

	@Override
	public void onPlayPrepared() {
		outer.hideLoading();
		int lastPosition = outer.playRecorder.getLastPosition(outer.playState.getVideoId());
		outer.player.startPlay(lastPosition);
		// Only a VideoPlayer gets playSpeed reapplied here; other player types keep their own
		// speed.
		if (outer.player instanceof VideoPlayer) {
			outer.player.changeSpeed(outer.playSpeed);
		}
		outer.playButton.setBackgroundResource(R.drawable.pause_button);
		outer.loadPaperUrls();
		// Removing before sending leaves a single refresh chain even if prepare fires again while
		// a loop is already running.
		outer.handler.removeMessages(PlayHandler.MSG_REFRESH);
		outer.handler.sendEmptyMessage(PlayHandler.MSG_REFRESH);
	}

	@Override
	public void onPlayCompleted() {
		outer.handler.removeMessages(PlayHandler.MSG_REFRESH);
		outer.playButton.setBackgroundResource(R.drawable.play_button);
		outer.savePlayPosition();
		if (!outer.playState.isLast()) {
			outer.onNextClick();
		} else {
			outer.videoListView.setVisibility(View.VISIBLE);
		}
	}
}
