/*
 * Handles the download button for the current video. Users who have not bought the course get
 * playback paused and a purchase hint. For buyers, the download permission for the subject and
 * user is read again from DownloadDao, which PlayInfoResponseListener fills when the server allows
 * downloads. With permission, the item's download status picks the action: report that it is
 * already queued, start, report that it is done, or resume.
 */
package com.obdera.chinaacc.pad.player;

import android.view.View;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.download.down.DownloadIndex;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

class DownloadButtonClickListener implements View.OnClickListener {
	private final PlayController outer;

	DownloadButtonClickListener(PlayController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		VideoItem item = outer.playState.getCurrentVideo();

		if (!UserSession.isBuyCourse()) {
			outer.pausePlayback();
			outer.showBuyHint(false);
		} else {
			outer.downloadState = DownloadDao.getDownloadOpen(outer.subjectId, UserSession.getUid());
			// downLoad// 是否可以下载
			if (outer.downloadState == 1) {
				// 下载
				DownloadIndex task = new DownloadIndex(item.getCwareId(), item.getVideoId());
				// The task goes onto the item before the duplicate check, which uses DownloadIndex
				// equality.
				int pathMode = DownloadPathUtil.getPathMode(item);
				item.setDownloadIndex(task);
				// Status 0 starts a new download and status 4 resumes one; both need a non-empty
				// save path, or nothing happens. Any other status does nothing.
				if (outer.downloadManager.getDownloadList().contains(task)) {
					ToastUtil.show(outer.context, "正在下载中");
				} else if (item.getDownloadStatus() == 0) {
					String savePath = DownloadPathUtil.getSavePath(outer.context);
					if (StringUtil.isNotEmpty(savePath)) {
						outer.startDownloadWithPath(item, savePath, pathMode);
					}
				} else if (item.getDownloadStatus() == 1) {
					ToastUtil.show(outer.context, "已下载");
				} else if (item.getDownloadStatus() == 4) {
					String savePath = DownloadPathUtil.getSavePath(outer.context);
					if (StringUtil.isNotEmpty(savePath)) {
						outer.resumeDownload(item, savePath);
					}
				}
			} else {
				// remainingDays is set from the play-info response; a positive count shows the
				// waiting dialog, otherwise a toast appears.
				if (outer.remainingDays > 0) {
					outer.showDownloadWaitDialog();
				} else {
					ToastUtil.show(outer.context, "购买课程7天后才能下载");
				}
			}
		}
	}
}
