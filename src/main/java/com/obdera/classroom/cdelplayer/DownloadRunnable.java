package com.obdera.classroom.cdelplayer;

import com.obdera.classroom.cwarepackage.download.CwareDownloader;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.KeyUtil;

class DownloadRunnable implements Runnable {
    private final CdelPlayerBase player;

    DownloadRunnable(CdelPlayerBase player) {
        this.player = player;
    }

    /**
     * Downloads on its own thread; playDownloadedVideo and the listener calls are posted to the
     * main thread.
     */
    public void run() {
        // The key fetched here is used for both the download and the decryption, so both see the
        // same paperId.
        final String paperId = KeyUtil.getKey(player.activity);

        CwareDownloader dailyDownload = new CwareDownloader(player.playUrl,
                player.cwarePath, paperId);
        boolean downloaded = false;
        try {
            // A false result and an exception both report -4.
            downloaded = dailyDownload.download();
        } catch (Exception e) {
            DebugMode.info(player.logTag, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        final boolean success = downloaded;
        player.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (success) {
                    player.playDownloadedVideo(player.ware, player.cwarePath, paperId);
                } else if (player.playerListener != null) {
                    player.playerListener.onError(-4);
                }
            }
        });
    }
}
