/*
 * Wraps two of Glide's disk cache strategies so callers can choose one without importing Glide;
 * ImageLoader passes the glide field straight to Glide.
 */
package com.quararen.imageloader.config;

/** What the image loader keeps in its disk cache. */
public enum DiskCacheStrategy {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    AUTOMATIC(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);

    public final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
