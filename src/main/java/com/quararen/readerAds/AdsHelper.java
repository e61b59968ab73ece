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

    public AdsHelper(Context context, Lifecycle lifecycle, String code, boolean isDownLoadAppTip,
                     OnLoadAdSimpleHandler handler) {
        this.code = code;
        lifecycle.addObserver(this);
    }

    /** The ad unit's code. */
    public String adId() {
        return code;
    }

    /**
     * What an ad helper reports: j load failed, i loaded and shown, o closed, c(type) clicked.
     * Each is optional. The named forms hand on to the one-letter ones, so a screen may override
     * either.
     */
    public interface OnLoadAdSimpleHandler {
        default void onLoadSuccess() {
            onAdLoadSuccess();
        }

        default void onLoadFail() {
            onAdLoadFailed();
        }

        default void onAdLoadSuccess() {
            i();
        }

        default void onAdLoadFailed() {
            j();
        }

        default void onAdClosed() {
            o();
        }

        default void onAdClicked() {
            c(0);
        }

        default void j() {
        }

        default void i() {
        }

        default void o() {
        }

        default void c(int type) {
        }
    }
}
