/*
 * Binds PlayAble items into full-page rows that share one LifecycleVideoView. onCreateViewHolder
 * adds the subclass's cover view once per row. convert shows the controller and routes touches on
 * the cover to a double-tap detector. play, called by the fragment when a page settles, moves the
 * player into that row, attaches the row's controller and starts the item's URL. The player is in
 * at most one row at a time.
 */
package com.galmeto.base.videolsit;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.PlayAble;
import com.galmeto.base.R;
import com.hapi.player.video.LifecycleVideoView;

import java.util.ArrayList;

/**
 * A one-video-per-page list that shares one player: each row holds the cover layout a subclass
 * gives, and the player moves into the row that plays. A double tap goes to doubleClickCall.
 */
public class CommonVideoAdapter extends BaseQuickAdapter<PlayAble, BaseViewHolder> {
    /**
     * This is the player instance the fragment created; this adapter only moves it between rows.
     */
    private final LifecycleVideoView videoPlayer;

    public CommonVideoAdapter(LifecycleVideoView videoPlayer) {
        super(R.layout.item_common_video, new ArrayList<>());
        this.videoPlayer = videoPlayer;
    }

    /** Each row gets its cover layout when it is made, so a row that skips convert (an ad) has it too. */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateViewHolder(parent, viewType);
        FrameLayout cover = helper.getView(R.id.flCover);
        // header and load-more rows have no cover
        View layout = cover == null ? null : getCoverLayout(cover);
        if (layout != null) {
            cover.addView(layout);
        }
        return helper;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayAble item) {
        FrameLayout cover = helper.getView(R.id.flCover);
        helper.getView(R.id.smallVideoCtroller).setVisibility(View.VISIBLE);
        // A new detector is made on every bind and captures this row's item, so a recycled row
        // answers for the item it now shows.
        GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the touch listener claim the gesture, so the later
                // taps reach the detector.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleClickCall(helper, item);
            }
        });
        cover.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    /** A double tap on the row; true when handled. */
    public boolean doubleClickCall(BaseViewHolder helper, PlayAble item) {
        return false;
    }

    /** The layout over the video (names, buttons); null for none. */
    public View getCoverLayout(ViewGroup parent) {
        return null;
    }

    /** Moves the shared player into the row and plays the row's video. */
    public void play(View row, PlayAble item) {
        FrameLayout content = row.findViewById(R.id.flVideoContent);
        // The player is re-parented only when it sits elsewhere, so replaying in the same row
        // skips the view move.
        if (videoPlayer.getParent() != content) {
            // A view that still has a parent cannot be added elsewhere, so it is removed from the
            // old row first.
            if (videoPlayer.getParent() != null) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
            // -1 is MATCH_PARENT in both directions, so the player fills the row's video frame.
            content.addView(videoPlayer, new FrameLayout.LayoutParams(-1, -1));
        }
        SmallVideoCtroller controller = row.findViewById(R.id.smallVideoCtroller);
        videoPlayer.addPlayerStatusListener(controller, true);
        controller.attach(videoPlayer);
        // setUp and startPlay run on every call to play, even when the row already held the
        // player.
        videoPlayer.setUp(item.getPlayUrl(), null, true);
        videoPlayer.startPlay();
    }
}
