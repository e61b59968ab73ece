/*
 * init only records the uid as a string (null when the id is null) and the refresh flag; each call
 * overwrites both.
 */
package com.kding.cos;

import android.content.Context;

/**
 * The uploads' cloud storage set-up for the signed-in user; set up again when the server says the
 * storage settings changed.
 */
public class KdingCosManager {
    private static String uid;
    private static boolean refreshed;

    public static void init(Context context, Object userId, boolean refresh) {
        uid = userId == null ? null : String.valueOf(userId);
        refreshed = refresh;
    }
}
