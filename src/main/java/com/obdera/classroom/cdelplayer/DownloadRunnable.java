/*
 * Background job started by the decrypt-failure path of playDownloadedVideo. It gets a new paperId
 * from KeyUtil, downloads from the player's playUrl into cwarePath, and on success plays the file
 * offline with that paperId. A false download result or any exception reports -4.
 */
package com.obdera.classroom.cdelplayer;

import com.obdera.classroom.cwarepackage.download.CwareDownloader;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.KeyUtil;

class DownloadRunnable implements Runnable {
    private final CdelPlayerBase player;

    DownloadRunnable(CdelPlayerBase player) {
        this.player = player;
    }

    public void run() {
        String paperId = KeyUtil.getKey(player.activity);

        CwareDownloader dailyDownload = new CwareDownloader(player.playUrl,
                player.cwarePath, paperId);
        try {
            if (dailyDownload.download()) {
                player.playDownloadedVideo(player.ware, player.cwarePath, paperId);
            } else {
                if (player.playerListener != null) {
                    player.playerListener.onError(-4);
                }
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the log.
            DebugMode.info(player.logTag, String.valueOf(e.getMessage()));
            if (player.playerListener != null) {
                player.playerListener.onError(-4);
            }
            e.printStackTrace();
        }
    }
}
