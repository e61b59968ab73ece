/*
 * Holds the activity given at construction, fixed for the helper's life, for the screen's
 * runtime-permission work.
 */
package com.quararen.permission;

import android.app.Activity;

/**
 * A screen's runtime-permission helper; each screen's proxy holds one for its activity.
 */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
