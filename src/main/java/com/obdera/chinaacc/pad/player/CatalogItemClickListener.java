/*
 * Handles a tap on a catalog row by switching playback to that chapter. It saves the current
 * position first and ignores rows that hold a plain String. When there is no network, it refuses
 * the switch unless the chapter's download status is 1 (downloaded).
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {
	private final PlayController outer;

	CatalogItemClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		// 保存当前的播放位置
		outer.savePlayPosition();
		if (adapterView.getItemAtPosition(position) instanceof String) {
			return;
		}
		// 没有网络且所点击的章节还未曾缓冲过，则不进行切换(如果缓冲了就可以切换)
		if (!NetworkUtil.isNetworkAvailable(outer.context)
				&& (outer.playState.getVideo(position) == null || outer.playState.getVideo(position).getDownloadStatus() != 1)) {
			ToastUtil.show(outer.getApplicationContext(), R.string.global_no_internet);
		} else {
			if (outer.player != null) {
				outer.player.stop();
			}
			int prevInd = outer.playState.getCurrentIndex();
			// If switchVideo fails, the previous index is selected again so the play state matches
			// what is on screen; the list is hidden only on success.
			if (outer.playState.selectVideo(position)) {
				if (!outer.switchVideo(0)) {
					outer.playState.selectVideo(prevInd);
				} else {
					outer.videoListView.setVisibility(View.GONE);
				}
			}
		}
	}
}
