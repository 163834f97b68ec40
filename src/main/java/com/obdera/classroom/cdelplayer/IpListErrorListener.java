/*
 * Ends the IP-list path when the list request fails: it logs the Volley error text, hides loading
 * and reports 4099. It does not retry and does not fall back to playUrl.
 */
package com.obdera.classroom.cdelplayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.net.VolleyErrorHelper;
import com.obdera.frame.log.DebugMode;

/**
 * IP列表错误处理
 */

class IpListErrorListener implements Response.ErrorListener {
    private final CdelPlayerBase player;

    IpListErrorListener(CdelPlayerBase player) {
        this.player = player;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = VolleyErrorHelper.getMessage(error, player.activity);
        DebugMode.error(player.logTag, errorMsg + "获取IP列表失败");
        // 隐藏加载界面，通知服务器故障
        player.hideLoading();
        if (player.playerListener != null) {
            player.playerListener.onError(4099);
        }
    }
}
