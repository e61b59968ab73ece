// Stand-in for ARouter (needs init() scanning the APK's dex for generated routes, and support-v4):
// only builds Postcards; navigation is the app's own PRouter's job. Only the members this app calls.
package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.facade.Postcard;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    private ARouter() {
    }

    /**
     * Unlike ARouter, works without init(), which the library requires first.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter path must not be empty");
        }
        return new Postcard(path);
    }
}
