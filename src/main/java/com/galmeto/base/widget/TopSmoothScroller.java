/*
 * One instance is created lazily on the application context from AppCache and then reused, and
 * SNAP_TO_START makes a vertical scroll end with the target's top edge on the list's top edge.
 */
package com.galmeto.base.widget;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.quararen.ut.AppCache;

/** A smooth scroll that stops with its target at the top of the list. */
public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller() {
        super(AppCache.getContext());
    }

    /** The shared scroller: its target is set, then it is started. */
    public static TopSmoothScroller get() {
        if (INSTANCE == null) {
            INSTANCE = new TopSmoothScroller();
        }
        return INSTANCE;
    }

    private static TopSmoothScroller INSTANCE;

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
