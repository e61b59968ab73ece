/*
 * Decides whether the beauty engine may start by checking only the configured licence path.
 */
package com.quararen.beautify;

import android.app.Activity;

import java.io.File;

/**
 * Starts the camera beauty engine (a native engine, not part of this build). It needs its licence
 * file: without a readable one it does not start.
 */
public class BeautifyManager {
    public static boolean init(Activity activity, BeautyConfig config) {
        // The null and empty checks run first, so a File is never built from a null path; any
        // other path is judged by canRead alone.
        return config.licensePath != null && !config.licensePath.isEmpty() && new File(config.licensePath).canRead();
    }
}
