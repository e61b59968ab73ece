/*
 * Base for the ad helpers: it keeps the ad unit's code and an optional handler, and registers
 * itself with the screen's lifecycle so that subclasses' lifecycle-annotated methods run without
 * further setup. OnLoadAdSimpleHandler funnels several callback names into four final ones.
 */
package com.quararen.readerAds;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/**
 * Ad helpers' shared parts: the ad unit's code and the screen's lifecycle, which the helper
 * follows to render and release its ads.
 */
public class AdsHelper implements LifecycleObserver {
    private final String code;
    private final OnLoadAdSimpleHandler handler;

    public AdsHelper(Context context, Lifecycle lifecycle, String code, boolean isDownLoadAppTip,
                     OnLoadAdSimpleHandler handler) {
        this.code = code;
        this.handler = handler;
        // Because registration happens in the constructor, a subclass is observed as soon as it is
        // built; BannerAdHelper relies on this for its ON_DESTROY cleanup.
        lifecycle.addObserver(this);
    }

    /** The ad unit's code. */
    public String adId() {
        return code;
    }

    /** Who is told of this helper's loads; may be null. */
    public OnLoadAdSimpleHandler handler() {
        return handler;
    }

    /**
     * What an ad helper reports: onLoadAdError load failed, onLoadAdSuccess loaded and shown,
     * onAdDismissed closed or skipped, onAdClicked(type) clicked. Each is optional. The other forms
     * hand on to these, so a screen may override either.
     */
    public interface OnLoadAdSimpleHandler {
        /**
         * Chain example: onLoadSuccess calls onAdLoadSuccess, which calls onLoadAdSuccess.
         * Overriding a middle link such as onAdLoadSuccess stops the call there, so
         * onLoadAdSuccess no longer runs on that path.
         */
        default void onLoadSuccess() {
            onAdLoadSuccess();
        }

        default void onLoadFail() {
            onAdLoadFailed();
        }

        default void onAdLoadSuccess() {
            onLoadAdSuccess();
        }

        default void onAdLoadFailed() {
            onLoadAdError();
        }

        default void onAdClosed() {
            onAdDismissed();
        }

        /**
         * The click form without a type reports type 0.
         */
        default void onAdClicked() {
            onAdClicked(0);
        }

        default void onLoadAdError() {
        }

        default void onLoadAdSuccess() {
        }

        default void onAdDismissed() {
        }

        default void onAdClicked(int type) {
        }
    }
}
