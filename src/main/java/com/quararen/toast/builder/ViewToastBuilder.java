/*
 * Collects a view, a duration and offsets through chained setters, then builds a toast that is
 * always centered and shifted by those offsets; the caller shows it. setView and setLayout write
 * the same field, so the later call wins.
 */
package com.quararen.toast.builder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Builds a toast that shows a given view or layout.
 */
public class ViewToastBuilder {
    private final Context context;
    private View view;
    /**
     * Short unless setDuration changes it.
     */
    private int duration = Toast.LENGTH_SHORT;
    private int type;
    private int xOffset;
    private int yOffset;

    public ViewToastBuilder(Context context) {
        this.context = context;
    }

    public ViewToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public ViewToastBuilder setLayout(int layoutId) {
        // Inflated with no parent, so the layout attributes of the layout's root are not applied.
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public ViewToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ViewToastBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ViewToastBuilder setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public ViewToastBuilder setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    /**
     * setView or setLayout must be called first, or the toast has no view. The offsets are pixels
     * from the center: xOffset 20 moves the toast 20 pixels along x.
     */
    public Toast build() {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        return toast;
    }
}
