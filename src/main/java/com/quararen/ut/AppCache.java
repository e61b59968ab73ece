/*
 * Stores the application context given at startup, so that static helpers can reach resources.
 */
package com.quararen.ut;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppCache {
    private static Context context;

    public static void setContext(Context context) {
        // The application context is kept instead of the passed one, so no activity is held alive;
        // until this runs, getContext returns null.
        AppCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Same as {@link #getContext()}. */
    public static Context getApp() {
        return getContext();
    }
}
