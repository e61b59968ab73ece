/*
 * Lays a full-size, centred "▶" text over the video and keeps its visibility in step with a
 * player's state. attach stores the player and applies its current state at once, and
 * onPlayStateChanged hides the mark only for STATE_PLAYING while every other state shows it.
 */
package com.galmeto.base.videolsit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hapi.player.PlayerStatusListener;
import com.hapi.player.video.LifecycleVideoView;

/**
 * The small controller over a feed video: follows the attached player's state and shows a play
 * mark while the video is not playing.
 */
public class SmallVideoCtroller extends FrameLayout implements PlayerStatusListener {
    private final TextView playMark;
    private LifecycleVideoView player;

    public SmallVideoCtroller(Context context) {
        this(context, null);
    }

    public SmallVideoCtroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        playMark = new TextView(context);
        playMark.setText("▶");
        playMark.setTextSize(40);
        playMark.setGravity(Gravity.CENTER);
        addView(playMark, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attach(LifecycleVideoView player) {
        this.player = player;
        onPlayStateChanged(player.getPlayState());
    }

    public void detach() {
        // Only the reference is dropped: the mark keeps its last visibility, and getPlayer answers
        // null until the next attach.
        player = null;
    }

    public LifecycleVideoView getPlayer() {
        return player;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        playMark.setVisibility(playState == LifecycleVideoView.STATE_PLAYING ? GONE : VISIBLE);
    }
}
