/*
 * Public gate to ToastFactory: a null context, or null or empty text, returns without showing
 * anything.
 */
package com.quararen.toast;

import android.content.Context;
import android.text.TextUtils;

/**
 * Shows a short text toast; empty text shows nothing.
 */
public class ToastUtil {
    public static void show(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ToastFactory.show(context, text);
    }
}
