/*
 * Receives results from ImageLoader's bitmap loads: success gets the bitmap, and failure gets an
 * exception naming the url.
 */
package com.quararen.imageloader;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap or the failure.
 */
public interface ImageLoadListener {
    void onImageLoaded(Bitmap bitmap);

    void onImageLoadFailed(Throwable e);
}
