/*
 * Builds its own spinner layout in code and shows it as a dialog that neither the back key nor an
 * outside tap can close; only dismiss ends it.
 */
package com.galmeto.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog a screen shows while its ViewModel works: a spinner and an optional message.
 */
public class LoadDialog extends Dialog {
    private final TextView messageView;

    public LoadDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 20 dp in pixels: at density 3 the padding is 60 px on each side.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        box.addView(messageView);
        setContentView(box);
    }

    /** Shows the dialog unless it already shows; a null or empty message hides the text. */
    public void showOnce(String message) {
        // Calling it again while shown only updates the text, which lets a screen change the
        // message during a load.
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }
}
