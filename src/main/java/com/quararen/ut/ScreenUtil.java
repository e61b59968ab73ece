/*
 * Reads the current display metrics through AppCache's context, so AppCache must be set before
 * these are called.
 */
package com.quararen.ut;

/** The app's screen size in pixels. */
public class ScreenUtil {
    public static int getScreenWidth() {
        return AppCache.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppCache.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
