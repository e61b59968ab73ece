/*
 * Stand-in for the Pangle ad SDK's loader (see TTAdSdk): a request fails while the SDK is not set
 * up, else it answers a placeholder ad on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(4000, "sdk not initialized");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context, slot));
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }
}
