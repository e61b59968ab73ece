package com.quararen.readerAds.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * A banner ad of the given slot in a container, sized by width (dp) and width/height ratio. The
 * reload listener is asked for a new banner every reloadMillis while the owner lives.
 */
class BannerAdHelper(
    private val context: Context,
    private val reloadMillis: Int,
    lifecycle: Lifecycle,
    private val slot: String
) : LifecycleObserver {
    private val handler = Handler(Looper.getMainLooper())
    private var reloadListener: (() -> Unit)? = null
    private var destroyed = false

    init {
        lifecycle.addObserver(this)
    }

    fun setReloadListener(listener: () -> Unit) {
        reloadListener = listener
    }

    fun loadBanner(widthDp: Float, ratio: Double, container: ViewGroup, activity: Activity) {
        if (destroyed || !TTAdSdk.isInitSuccess()) return
        val adSlot = AdSlot.Builder().setCodeId(slot)
            .setExpressViewAcceptedSize(widthDp, (widthDp / ratio).toFloat()).setAdCount(1).build()
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
            }

            override fun onNativeExpressAdLoad(ads: MutableList<out TTNativeExpressAd>) {
                if (destroyed || ads.isEmpty()) return
                container.removeAllViews()
                container.addView(ads[0].expressAdView)
                ads[0].render()
                handler.postDelayed({ if (!destroyed) reloadListener?.invoke() }, reloadMillis.toLong())
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        reloadListener = null
        handler.removeCallbacksAndMessages(null)
    }
}
