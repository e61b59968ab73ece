package com.hapi.player.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.hapi.player.PlayerStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the hapi video engine's player view. It is a renderer that draws nothing: it keeps
 * the source and the play state, and tells its status listeners of each
 * change.
 */
public class LifecycleVideoView extends FrameLayout implements LifecycleObserver {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final List<PlayerStatusListener> listeners = new ArrayList<>();
    private Uri uri;
    private int state = STATE_IDLE;
    private float progress;

    public LifecycleVideoView(Context context) {
        super(context);
    }

    public LifecycleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the listener when add is true, otherwise removes it. */
    public void addPlayerStatusListener(PlayerStatusListener listener, boolean add) {
        listeners.remove(listener);
        if (add) {
            listeners.add(listener);
        }
    }

    /** Sets the source; the player goes back to idle. */
    public void setUp(Uri uri, Map<String, String> headers, boolean loop) {
        this.uri = uri;
        progress = 0f;
        setState(STATE_IDLE);
    }

    public Uri getUri() {
        return uri;
    }

    /** Plays the source from the start; nothing happens without a source. */
    public void startPlay() {
        if (uri == null) {
            return;
        }
        progress = 0f;
        setState(STATE_PLAYING);
    }

    public void stopPlay() {
        setState(STATE_IDLE);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
                setState(STATE_PLAYING);
        }
    }

    /** Plays again after a pause or a stop. */
    public void onResume() {
        if (state == STATE_PAUSED) {
            resume();
        } else if (state == STATE_IDLE) {
            startPlay();
        }
    }

    public void seekTo(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public int getPlayState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        for (PlayerStatusListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(newState);
        }
    }
}
