/* Stand-in for Fresco's ScalingUtils (native image pipeline): the scale types the app names. */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    /**
     * Its constant is an ImageView scale type, unlike Fresco, whose ScaleType is its own
     * interface.
     */
    public static class ScaleType {
        /** Fit the whole image in. */
        public static final ImageView.ScaleType FIT_CENTER = ImageView.ScaleType.FIT_CENTER;
    }
}
