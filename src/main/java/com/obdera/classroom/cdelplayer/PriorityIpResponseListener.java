/*
 * Turns the priority-IP response into a play URL and starts playback at once. The first
 * '#'-separated entry is the host to try first. The second entry, when present, goes to
 * PlayUrlBuilder as its ip argument.
 */
package com.obdera.classroom.cdelplayer;

import com.android.volley.Response;
import com.obdera.classroom.cdelplayer.util.PlayUrlBuilder;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.StringUtil;

/**
 * 优先根据Ip播放
 */

class PriorityIpResponseListener implements Response.Listener<String> {
    private final CdelPlayerBase player;
    private final String cwareId;
    private final String paperId;
    private final String requestTime;

    PriorityIpResponseListener(CdelPlayerBase player, String cwareId, String paperId, String requestTime) {
        this.player = player;
        this.cwareId = cwareId;
        this.paperId = paperId;
        this.requestTime = requestTime;
    }

    @Override
    public void onResponse(String response) {
        // Example: for "a#b" the URL is built with b, its host is replaced by a, it is played, and
        // priorityIp is cleared. For "#b" the first entry is empty, so the URL built with b plays
        // unchanged. "#" splits into no elements, so nothing happens.
        String[] ips = response.split("#");
        if (ips.length > 0) {
            player.priorityIp = ips[0];
            String ip = "";
            if (ips.length > 1) {
                ip = ips[1];
            }
            player.playUrl = PlayUrlBuilder.build(cwareId,
                    paperId, ip, requestTime);
            // 立即播放
            if (StringUtil.isNotEmpty(player.priorityIp)) {
                String ipUrl = StringUtil.replaceHost(player.playUrl, player.priorityIp);
                DebugMode.info(player.logTag, "优先请求指定ip，地址" + ipUrl);
                player.startPlayback(ipUrl);
                player.priorityIp = "";
            } else {
                player.startPlayback(player.playUrl);
                DebugMode.info(player.logTag, "优先请求指定ip，地址" + player.playUrl);
            }
        }
    }
}
