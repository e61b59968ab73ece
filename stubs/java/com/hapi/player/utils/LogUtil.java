package com.hapi.player.utils;

import android.util.Log;

/** Stand-in for the hapi video engine's logger. */
public class LogUtil {
    public static void log(String msg) {
        Log.d("hapi", msg);
    }
}
