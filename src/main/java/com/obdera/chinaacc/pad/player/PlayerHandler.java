/*
 * Runs VideoPlayer's messages on the looper it is given, which VideoPlayer sets to the main
 * looper, so work posted from player callbacks can touch views. The what codes match VideoPlayer's
 * constants: 0 heartbeat, 1 restore position, 2 buffer percent, 3 completion, 4 speed toast. Every
 * case reads the player's package-level fields directly.
 */
package com.obdera.chinaacc.pad.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.widget.ToastUtil;

class PlayerHandler extends Handler {

    final VideoPlayer player;
    
    PlayerHandler(VideoPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 定时器刷新
                if (player.player == null) {
                    break;
                }
                // A heartbeat that finds autoPlay false only sets it back to true, so that one
                // tick skips resuming and later ticks resume.
                if (player.autoPlay) {
                    player.resume();
                } else {
                    player.autoPlay = true;
                }
                
                // The next tick is sent to the player's controlHandler after 10000 ms, not posted
                // back to this handler.
                player.controlHandler.sendEmptyMessageDelayed(0x20000, 10000);
                break;
            
            case 1: // 还原位置信息
                if (player.player == null) {
                    return;
                }
                Bundle bundle = msg.getData();
                int position = bundle.getInt("position");
                // The position is in milliseconds. Only values above 1 and below the duration
                // trigger a seek, which takes seconds, so 90500 seeks to 90 and is followed by a
                // last-position toast.
                if (position > 1 && position < player.player.getDuration()) {
                    player.player.seek(position / 1000);
                    ToastUtil.show(player.activity.getApplicationContext(), R.string.player_tip_lastposition);
                }
                
                break;
            
            case 2: // 缓冲百分比
                int percent = msg.getData().getInt("percent");
                // The progress bar is hidden at 100 percent or more and shown for any lower value.
                if (percent >= 100) {
                    player.progressBar.setVisibility(View.GONE);
                }else{
                    player.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            
            case 3:// video complete
                // The completed flag is set before the listener is notified, so the listener
                // already sees it as true.
                player.completed = true;
                if (player.playerListener != null) {
                    player.playerListener.onPlayCompleted();
                }
                break;
            
            case 4:// video speed
                // The literal 0 is Toast.LENGTH_SHORT.
                Toast.makeText(player.activity,
                        "网络或性能较差，已自动降低倍速", 0).show();
                break;
        }
    }
}
