/*
 * Builds the ad SDK's configuration from the app id, the app name and the debug flag, then
 * initialises the SDK with it; this must happen before any helper asks the SDK for an ad.
 */
package com.quararen.readerAds;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Sets the ad SDK up once for the app.
 */
public class AdsManager {
    /** Sets the SDK up with the app id and name; the flags are the SDK's options. */
    public static void init(Context context, String appId, String appName, boolean useTextureView, boolean debug, boolean allowNotify) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).appName(appName).debug(debug).build());
    }
}
