/*
 * Loads one express banner through the ad SDK, renders it and swaps it into the container. A load
 * error, a failed render or a successful render each arm a single main-thread timer that calls the
 * reload listener. The destroyed flag, set on ON_DESTROY, stops late ads from being taken and new
 * timers from being armed, and the current ad is released at that point.
 */
package com.quararen.readerAds.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper

/**
 * A banner ad row: loads one express ad of the given width (dp) and width/height ratio into the
 * container, and asks for a reload through the reload listener every reloadMillis while it lives.
 */
class BannerAdHelper(
    private val context: Context,
    private val reloadMillis: Int,
    lifecycle: Lifecycle,
    code: String
) : AdsHelper(context, lifecycle, code, false, null) {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * With no listener set, the timer fires and nothing is reloaded.
     */
    private var reload: (() -> Unit)? = null
    /**
     * The ad now shown, kept so it can be destroyed when it is replaced or when the screen ends.
     */
    private var ad: TTNativeExpressAd? = null
    private var destroyed = false

    fun setOnReload(reload: () -> Unit) {
        this.reload = reload
    }

    fun setReloadListener(reload: () -> Unit) = setOnReload(reload)

    fun loadAd(widthDp: Int, ratio: Double, container: ViewGroup, activity: Activity?) {
        // The height is the width divided by the ratio: 360 dp with ratio 6.0 asks for a 360 × 60
        // dp banner.
        val slot = AdSlot.Builder().setCodeId(adId())
            .setExpressViewAcceptedSize(widthDp.toFloat(), (widthDp / ratio).toFloat())
            .setAdCount(1)
            .build()
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                scheduleReload()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A load that arrives after destruction is dropped, so no view is added to a dead
                // screen.
                if (destroyed || ads.isNullOrEmpty()) return
                ad?.destroy()
                ad = ads[0]
                ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: android.view.View?, type: Int) {}
                    override fun onAdShow(view: android.view.View?, type: Int) {}
                    override fun onRenderFail(view: android.view.View?, msg: String?, code: Int) = scheduleReload()
                    override fun onRenderSuccess(view: android.view.View?, width: Float, height: Float) {
                        // The old banner is cleared, and the new view is first detached from any
                        // parent, because Android won't add a view that already has one.
                        container.removeAllViews()
                        (view?.parent as? ViewGroup)?.removeView(view)
                        container.addView(view)
                        scheduleReload()
                    }
                })
                ads[0].render()
            }
        })
    }

    fun loadBanner(widthDp: Float, ratio: Double, container: ViewGroup, activity: Activity?) =
        loadAd(widthDp.toInt(), ratio, container, activity)

    private fun scheduleReload() {
        if (destroyed) return
        // Any pending reload is cleared first, so at most one reload is ever waiting.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ reload?.invoke() }, reloadMillis.toLong())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        // Drops a pending reload so the listener isn't called after the screen is gone.
        mainHandler.removeCallbacksAndMessages(null)
        ad?.destroy()
        ad = null
    }
}
