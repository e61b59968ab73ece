/*
 * Sits in the same list as real videos. Its video fields stay at their defaults, so check
 * instanceof before playing an item.
 */
package com.example.basebean.bean;

import android.view.View;

/** A feed ad placed among the videos: it carries the rendered ad view instead of a video. */
public class MomentVideoAd extends MomentVideo {
    public View adView;

    public MomentVideoAd(View adView) {
        this.adView = adView;
    }
}
