// Stand-in for Fresco's entry point (its image pipeline loads native libraries and cannot start on
// the JVM): only records that initialize() was called. Only the members this app calls.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public final class Fresco {
    private static volatile boolean initialized;

    private Fresco() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // Only sets a flag, unlike Fresco, which builds its image pipeline and loads its native
        // libraries here.
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
