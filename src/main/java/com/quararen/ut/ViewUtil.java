/*
 * Converts with the display density from AppCache's context and rounds to the nearest whole
 * number.
 */
package com.quararen.ut;

/** dp / px conversion on the app's display. */
public class ViewUtil {
    private static float density() {
        return AppCache.getContext().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * density() + 0.5f);
    }

    public static int px2dp(int px) {
        return (int) (px / density() + 0.5f);
    }
}
