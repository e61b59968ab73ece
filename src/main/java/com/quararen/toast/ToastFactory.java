/*
 * Sends every plain toast through one static creator. With none set it shows a short system toast;
 * otherwise it asks the creator and passes zeros for type, gravity and offset. Setting the creator
 * to null goes back to system toasts.
 */
package com.quararen.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

/**
 * Makes the app's toasts with the creator the application installs (the app's look), or with
 * plain Android toasts until one is installed.
 */
public class ToastFactory {
    private static ToastCreator creator;

    public static void setCreator(ToastCreator toastCreator) {
        creator = toastCreator;
    }

    /**
     * Package-private; ToastUtil is the public entry and filters out a null context and empty text
     * first. The returned toast is already showing.
     */
    static Toast show(Context context, CharSequence text) {
        if (creator == null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
            return toast;
        }
        return creator.show(context, text, Toast.LENGTH_SHORT, 0, 0, 0);
    }

    /** Builds and shows the toasts of each kind. */
    public interface ToastCreator {
        Toast show(Context context, CharSequence text, int duration, int type, int gravity, int offset);

        Toast showView(Context context, View view, int duration, int type, int gravity, int offset);

        Toast showLayout(Context context, int layoutId, int duration, int type, int gravity, int offset);

        Toast showIcon(Context context, CharSequence text, Drawable drawable, int type, int gravity);
    }
}
