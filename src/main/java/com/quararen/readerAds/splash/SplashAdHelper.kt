/*
 * Requests one splash ad with the given code id and timeout. When the ad arrives, the helper
 * stores its view, adds it to the container, tells the handler, and forwards clicks and skips.
 * Each SDK callback first checks that the lifecycle is at least CREATED, which fails once it is
 * DESTROYED, so a late result reaches neither the screen nor the handler.
 */
package com.quararen.readerAds.splash

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.quararen.readerAds.AdsHelper

/**
 * Loads the splash ad of a code id into a container and reports to the handler. Nothing is shown
 * once the screen is destroyed.
 */
class SplashAdHelper(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val codeId: String,
    private val handler: AdsHelper.OnLoadAdSimpleHandler
) {
    private var adView: View? = null
    private var container: FrameLayout? = null

    /** Loads the ad within the timeout and shows it in the container. */
    fun loadSplashAd(timeout: Int, container: FrameLayout) {
        this.container = container
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(AdSlot.Builder().setCodeId(codeId).build(),
            object : TTAdNative.SplashAdListener {
                override fun onError(code: Int, message: String?) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) handler.onLoadAdError()
                }

                override fun onSplashAdLoad(ad: TTSplashAd) {
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) = handler.onAdClicked(type)
                        override fun onAdShow(view: View?, type: Int) {}
                        override fun onAdSkip() = handler.onAdDismissed()
                    })
                    // Stored before showing, so a later showSplashAd call can show the same view
                    // again.
                    adView = ad.splashView
                    // The ad is shown before onLoadAdSuccess runs, so the handler already finds it
                    // on screen.
                    showSplashAd()
                    handler.onLoadAdSuccess()
                }
            }, timeout)
    }

    /** Shows the loaded ad on top of the container. */
    fun showSplashAd() {
        val view = adView ?: return
        val box = container ?: return
        // The view is added only once, filling the container both ways; a repeated call only makes
        // the container visible and raises the view above its siblings.
        if (view.parent == null) box.addView(view, FrameLayout.LayoutParams(-1, -1))
        box.visibility = View.VISIBLE
        view.bringToFront()
    }
}
