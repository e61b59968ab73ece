package com.quararen.readerAds;

/**
 * Ad helpers' shared parts.
 */
public class AdsHelper {
    /**
     * What an ad helper reports: j load failed, i loaded and shown, o closed, c(type) clicked.
     * Each is optional.
     */
    public interface OnLoadAdSimpleHandler {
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
