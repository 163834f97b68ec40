/*
 * Fallback when the priority-IP request fails. It logs the error and plays directly from a URL
 * built with an empty ip, using the cware id, paper id and request time captured when fetchPlayUrl
 * sent the request.
 */
package com.obdera.classroom.cdelplayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.net.VolleyErrorHelper;
import com.obdera.classroom.cdelplayer.util.PlayUrlBuilder;
import com.obdera.frame.log.DebugMode;

/**
 * 使用空Ip地址播放
 */

class PriorityIpErrorListener implements Response.ErrorListener {
    private final CdelPlayerBase player;
    private final String paperId;
    private final String cwareId;
    private final String requestTime;

    PriorityIpErrorListener(CdelPlayerBase player, String cwareId, String paperId, String requestTime) {
        this.player = player;
        this.cwareId = cwareId;
        this.paperId = paperId;
        this.requestTime = requestTime;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = VolleyErrorHelper.getMessage(error, player.activity);
        DebugMode.error(player.logTag, errorMsg + "获取单个IP失败");
        String ipUrl = PlayUrlBuilder.build(cwareId, paperId,
                "", requestTime);
        // startPlayback stores this URL as playUrl, so later host retries start from it.
        player.startPlayback(ipUrl);
    }
}
