/*
 * Loads full-screen draw-style express video ads from the TTAdSdk one at a time and hands each
 * rendered ad view to the onRenderSuccess constructor callback. loadOneDrawVideoAd builds a slot
 * sized to the screen in dp and requests a single ad. It keeps that ad in adList, attaches an
 * interaction listener and renders it. The loading flag blocks overlapping requests until the load
 * fails or rendering finishes. The ads kept in adList are destroyed on the lifecycle's ON_DESTROY
 * event.
 */
package com.quararen.readerAds.draw

import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import java.util.ArrayList

class DrawVideoAdHelper(
    private val context: Context,
    lifecycle: Lifecycle,
    adId: String,
    isDownLoadAppTip: Boolean = true,
    handler: AdsHelper.OnLoadAdSimpleHandler? = null,
    val onRenderSuccess: (view: View) -> Unit,
) : AdsHelper(
    context, lifecycle, adId, isDownLoadAppTip,handler
) {

    /**
     * Holds each ad that loaded successfully so onDestroy can release it later.
     */
    private val adList by lazy { ArrayList<TTNativeExpressAd>() }


    private val adNative by lazy {
        TTAdSdk.getAdManager().createAdNative(context)
    }

    /**
     * Computed once on first use: the screen width and height in pixels converted to dp, giving
     * [width, height], which buildSlot reads by index so the slot asks for a full-screen ad view.
     */
    private val sizeDp by lazy {
        arrayOf(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()).map {
            ViewUtil.px2dp(it).toFloat()
        }
    }
    /**
     * adCount sets how many ads one request may return; the accepted express view size is given in
     * dp.
     */
    private fun buildSlot(sizeDp: List<Float>, adCount: Int) = AdSlot.Builder()
        .setCodeId(adId())
        //广告尺寸，单位dp
        .setExpressViewAcceptedSize(
            sizeDp[0],
            sizeDp[1]
        )
        .setSupportDeepLink(true)
        .setAdCount(adCount)
        .setAdLoadType(TTAdLoadType.PRELOAD)
        .build()

    private var loading = false

    /**
     * Returns at once while a request or render is pending; the flag is cleared in onError, on an
     * empty result, and in onRenderFail or onRenderSuccess.
     */
    fun loadOneDrawVideoAd() {
        Log.e("mDrawAdHelper", "loadOneDrawVideoAd: "+loading )
        if (loading) {
            return
        }
        loading = true
        adNative.loadExpressDrawFeedAd(buildSlot(sizeDp, 1),object:
            TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String?) {
                loading = false
                handler()?.onLoadFail()
                Log.e("mDrawAdHelper", "onError: "+msg )

            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                Log.e("mDrawAdHelper", "onNativeExpressAdLoad: "+ads?.size )
                if (ads.isNullOrEmpty()) {
                    handler()?.onLoadFail()
                    loading = false
                    return
                }
                handler()?.onLoadSuccess()
                // Only the first returned ad is kept, listened to and rendered, which matches the
                // adCount of 1 passed to buildSlot.
                adList.add(ads[0])
                ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        Log.e("mDrawAdHelper", "onAdClicked: " )

                    }

                    override fun onAdShow(view: View?, type: Int) {
                        Log.e("mDrawAdHelper", "onAdShow: " )

                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        loading = false
                        Log.e("mDrawAdHelper", "onRenderFail: "+msg )

                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        loading = false
                        // With one argument this call resolves to the constructor's
                        // onRenderSuccess lambda, not to this three-argument listener method; a
                        // null view is dropped without calling it.
                        view?.let { onRenderSuccess(it) }
                        Log.e("mDrawAdHelper", "onRenderSuccess: " )

                    }

                })
                // Rendering is what leads to onRenderSuccess or onRenderFail, which release the
                // loading flag.
                ads[0].render()
            }

        })
    }

    /**
     * Releases every ad kept in adList when the observed lifecycle is destroyed.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adList.forEach {
            it.destroy()
        }
    }
}
