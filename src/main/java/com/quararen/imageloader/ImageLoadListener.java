package com.quararen.imageloader;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap or the failure. Implement either the full-named pair or the one-letter
 * pair: each of them calls the other by default.
 */
public interface ImageLoadListener {
    default void onImageLoaded(Bitmap bitmap) {
        a(bitmap);
    }

    default void onImageLoadFailed(Throwable e) {
        a(e);
    }

    default void a(Bitmap bitmap) {
        onImageLoaded(bitmap);
    }

    default void a(Throwable e) {
        onImageLoadFailed(e);
    }
}
