/*
 * Stand-in for the com.hapi.player list video player (a native renderer): holds the source and
 * the controller view, tracks the play state and position and draws nothing. It pauses when its
 * lifecycle owner pauses.
 */
package com.hapi.player.video.list;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LifeCircleListVideoPlayer extends FrameLayout implements LifecycleObserver {
    private Uri uri;
    private boolean playing;
    private float position;

    public LifeCircleListVideoPlayer(Context context) {
        this(context, null);
    }

    public LifeCircleListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(View controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(Uri uri) {
        if (!uri.equals(this.uri)) {
            pause();
            position = 0f;
        }
        this.uri = uri;
    }

    /** Plays the source set up, if any. */
    public void startPlay() {
        if (uri == null) {
            return;
        }
        ListEngineManager.INSTANCE.onStart(this);
        playing = true;
    }

    /** True when not playing (idle or paused). */
    public boolean isStopped() {
        return !playing;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        playing = false;
    }

    /** Moves to a share (0 to 1) of the video. */
    public void seekTo(float ratio) {
        position = ratio;
    }

    private boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        fullScreen = false;
    }
}
