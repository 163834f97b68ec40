/*
 * Toggles the favourite state of the current video for the signed-in user through FavoriteDao,
 * then switches the icon to match the new state.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.videodb.FavoriteDao;

/**
 * 收藏或取消收藏当前课程
 */
class FavoriteClickListener implements OnClickListener {
	private final PlayController outer;

	FavoriteClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		String videoId = outer.playState.getVideoId();
		String userId = UserSession.getUserId();
		// isFavorite takes the courseware id as its second argument, while addFavorite and
		// removeFavorite take the user id second.
		if (FavoriteDao.isFavorite(videoId, outer.cwareId, userId)) {
			FavoriteDao.removeFavorite(videoId, userId, outer.cwareId);
			outer.favoritesImage.setImageResource(R.drawable.video_btn_sc_normal);
		} else {
			FavoriteDao.addFavorite(videoId, userId, outer.cwareId);
			outer.favoritesImage.setImageResource(R.drawable.video_btn_sc_highlight);
		}
	}
}
