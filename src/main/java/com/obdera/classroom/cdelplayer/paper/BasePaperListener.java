/*
 * Callbacks for a handout that was shown or that failed with a message id.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * 讲义加载结果
 */
public interface BasePaperListener {

	void onPaperLoaded();

	void onPaperError(int messageId);
}
