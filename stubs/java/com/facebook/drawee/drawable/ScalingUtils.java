/* Stand-in for Fresco's ScalingUtils (native image pipeline): the scale types the app names. */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    public static class ScaleType {
        /** Fit the whole image in (fitCenter). */
        public static final ImageView.ScaleType b = ImageView.ScaleType.FIT_CENTER;
    }
}
