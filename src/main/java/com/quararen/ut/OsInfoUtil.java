/*
 * Reads the framework's config_showNavigationBar flag from the system resources; when that
 * resource doesn't exist, the id is 0 and the answer is false.
 */
package com.quararen.ut;

import android.content.res.Resources;

/** Facts about the device's system UI. */
public class OsInfoUtil {
    /** Whether the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
