/*
 * A main-thread Handler reposts next every 3000 ms, and startWithList copies in the new items and
 * restarts the cycle at the first one.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A one-line marquee that shows its items in turn, three seconds each. */
public class TextMarView<T> extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the cycle, since nothing is reposted.
            if (items.isEmpty()) {
                return;
            }
            // index only grows and the modulo picks the item: with 3 items, ticks 0 to 4 show
            // items 0, 1, 2, 0, 1.
            setText(String.valueOf(items.get(index++ % items.size())));
            handler.postDelayed(this, 3000);
        }
    };

    public TextMarView(Context context) {
        this(context, null);
    }

    public TextMarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void initColor() {
        setTextColor(Color.DKGRAY);
    }

    public void startWithList(List<T> list) {
        // Cancelling the pending tick first keeps two cycles from running side by side.
        handler.removeCallbacks(next);
        items.clear();
        items.addAll(list);
        index = 0;
        next.run();
    }
}
