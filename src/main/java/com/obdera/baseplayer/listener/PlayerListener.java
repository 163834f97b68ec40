/*
 * Callbacks a player sends to its screen as opening, buffering, preparing, playback and errors
 * happen.
 */
package com.obdera.baseplayer.listener;

/**
 * 播放器事件
 */
public interface PlayerListener {

	/** -3 画面已创建，-2 画面已销毁 */
	void onStateChanged(int state);

	/** 打开失败：4097无网络，4099服务器全部失败，-1地址为空，-6文件不存在，-4重新下载失败 */
	void onError(int code);

	/** 播放中出错 */
	void onPlayError(int code);

	void onPlayBuffering();

	void onPlayPrepared();

	void onPlayCompleted();
}
