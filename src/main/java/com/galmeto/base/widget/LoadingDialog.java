/*
 * One process-wide instance holds the dialog reference, and cancelLoadingDialog dismisses it only
 * while it is showing and always clears the reference, so a second call does nothing more.
 */
package com.galmeto.base.widget;

import android.app.Dialog;

/** The shared loading spinner: one at a time, cancelled when the screen's data came. */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private Dialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void cancelLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
