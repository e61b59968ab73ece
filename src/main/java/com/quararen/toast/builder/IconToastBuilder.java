/*
 * Collects text, icon and gravity through chained setters and makes a toast whose view is a
 * centered TextView with the icon drawn above the text; build returns the toast unshown, so the
 * caller must call show.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds a toast that shows a text with an icon above it.
 */
public class IconToastBuilder {
    private final Context context;
    private CharSequence text;
    private Drawable icon;
    /**
     * Sets where the toast sits on screen; it is centered unless setGravity changes it, and both
     * offsets are always zero.
     */
    private int gravity = Gravity.CENTER;
    private int type;

    public IconToastBuilder(Context context) {
        this.context = context;
    }

    public IconToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public IconToastBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public IconToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public IconToastBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public Toast build() {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The top slot of the compound drawables puts the icon above the text at the icon's own
        // size; a null icon leaves only the text.
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        return toast;
    }
}
