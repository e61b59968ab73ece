/*
 * Maps each placement to an Android Gravity value, which BaseDialogFragment applies to the dialog
 * window.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity;

import android.view.Gravity;

/**
 * Where a dialog sits on the screen.
 */
public enum GravityEnum {
    Center(Gravity.CENTER);

    public final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
