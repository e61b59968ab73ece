/*
 * Stand-in for Tencent LiteAV's live player (native SDK and streaming servers): keeps the play
 * state; starting a play reports the begin event (2004) to the listener on the main thread.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setRenderMode(int mode) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setMute(boolean mute) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url, int type) {
        // This stub leaves url and type unchecked and always answers 0, whereas the SDK returns a
        // negative code for an empty or invalid url.
        playing = true;
        handler.post(() -> {
            if (playing && listener != null) {
                listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, null);
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
