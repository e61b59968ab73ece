/*
 * A main-thread Handler holds the pending signOver. Each tap, when a callback is set, opens the
 * sign-in page and restarts the one-minute wait, and stopTimer cancels the wait.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The daily sign-in entry: a tap opens the sign-in page; a minute after it was opened the
 * sign-in counts as done and the host hears signOver.
 */
public class SignView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBackSign callBack;
    /**
     * callBack is read when the wait ends, so a callback replaced during the minute is the one
     * that is told.
     */
    private final Runnable over = () -> {
        if (callBack != null) {
            callBack.signOver();
        }
    };

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("签到");
        setOnClickListener(v -> {
            if (callBack != null) {
                callBack.openSignWeb();
                // Removing first restarts the wait: taps at 0s and at 30s give a single signOver
                // at 90s.
                handler.removeCallbacks(over);
                handler.postDelayed(over, 60_000);
            }
        });
    }

    public void setOnCallback(CallBackSign callBack) {
        this.callBack = callBack;
    }

    public void refresh() {
        setVisibility(VISIBLE);
    }

    public void stopTimer() {
        handler.removeCallbacks(over);
    }

    public interface CallBackSign {
        void openSignWeb();

        void signOver();
    }
}
