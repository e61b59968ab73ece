/*
 * Stand-in for the native emulator check: it answers "not an emulator".
 */
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
    public static boolean isEmulator(Context context) {
        return false;
    }
}
