/*
 * onMeasure passes the width spec in place of the height spec, so height is measured under the
 * same constraint: at an exact width of 300px the frame is also exactly 300px tall. setSqare and
 * isSqareView forward to setSquare, whose requestLayout applies the change on the next layout
 * pass.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that is as tall as it is wide while square mode is on (the default). */
public class SqareFrameLayout extends FrameLayout {
    private boolean square = true;

    public SqareFrameLayout(Context context) {
        super(context);
    }

    public SqareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquare(boolean square) {
        this.square = square;
        requestLayout();
    }

    public void setSqare(boolean square) {
        setSquare(square);
    }

    public void isSqareView(boolean square) {
        setSquare(square);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, square ? widthMeasureSpec : heightMeasureSpec);
    }
}
