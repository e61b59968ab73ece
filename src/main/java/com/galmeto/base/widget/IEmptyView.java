/*
 * A centred text view that stays hidden until setErrorType is called and then picks its message
 * from the type.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * The state shown where a list has nothing: 1 no network, 2 empty (or failed), 3 the list has
 * content and this view hides.
 */
public class IEmptyView extends TextView {
    public IEmptyView(Context context) {
        this(context, null);
    }

    public IEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setErrorType(int type) {
        // Only type 3 hides the view; a type other than 1, 2 or 3 shows it with whatever text it
        // had before.
        setVisibility(type == 3 ? GONE : VISIBLE);
        if (type == 1) {
            setText(R.string.empty_no_network);
        } else if (type == 2) {
            setText(R.string.empty_no_data);
        }
    }
}
