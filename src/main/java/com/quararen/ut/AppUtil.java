/*
 * Reads the app's own package information on each call and returns its version code or name,
 * falling back to 0 or "" when the package can't be found.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version from its package information.
 */
public class AppUtil {
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The version name, e.g. "1.0". */
    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        // A missing versionName also gives "", so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
