/*
 * While square is on, the width spec is used for both dimensions, so an exact width of 200px gives
 * a height of exactly 200px; setSquare requests a new layout so a change shows on the next pass.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that, when square, is as tall as it is wide. */
public class SquareImageView extends AppCompatImageView {
    private boolean square = true;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquare(boolean square) {
        this.square = square;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, square ? widthMeasureSpec : heightMeasureSpec);
    }
}
