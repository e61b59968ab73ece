/*
 * While square is true, onMeasure reuses the width spec as the height spec, so an exact width of
 * 120px makes the image 120px tall; turning square off measures against the parent's own height
 * spec again.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image that is as tall as it is wide while square mode is on (the default). */
public class SquareRoundImageView extends AppCompatImageView {
    private boolean square = true;

    public SquareRoundImageView(Context context) {
        super(context);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquare(boolean square) {
        this.square = square;
        requestLayout();
    }

    /**
     * Same effect as setSquare, including the relayout.
     */
    public void isSquareView(boolean square) {
        setSquare(square);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, square ? widthMeasureSpec : heightMeasureSpec);
    }
}
