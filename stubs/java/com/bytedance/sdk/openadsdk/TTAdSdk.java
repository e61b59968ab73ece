/*
 * Stand-in for the Pangle ad SDK (not served; native code and ad servers). Ads are not rebuilt:
 * a loaded ad is a plain placeholder view. Only the members this app calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Any non-null config counts as initialised.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
