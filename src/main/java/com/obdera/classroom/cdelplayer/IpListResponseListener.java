/*
 * Caches a non-empty IP list on the player and starts trying its hosts from the current ipIndex.
 * An empty response changes nothing and reports no error.
 */
package com.obdera.classroom.cdelplayer;

import com.android.volley.Response;
import com.obdera.frame.util.StringUtil;

/**
 * 获取到IP列表以后的处理
 */

class IpListResponseListener implements Response.Listener<String> {
    private final CdelPlayerBase player;

    IpListResponseListener(CdelPlayerBase player) {
        this.player = player;
    }

    @Override
    public void onResponse(String response) {
        // 单独设置IP列表
        if (StringUtil.isNotEmpty(response)) {
            player.ipList = response;
            // 播放地址为起始IP
            player.playNextIp(response);
        }
    }
}
