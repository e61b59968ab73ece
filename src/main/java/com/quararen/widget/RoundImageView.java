/*
 * Adds only its two constructors to AppCompatImageView: the one for code and the one layout
 * inflation calls with XML attributes.
 */
package com.quararen.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view for rounded covers; the rounding comes from its background. */
public class RoundImageView extends AppCompatImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
