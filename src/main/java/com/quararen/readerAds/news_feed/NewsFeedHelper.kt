/*
 * Loads one native express feed ad at a time from the TTAdSdk and delivers its rendered view
 * through a caller-supplied handlerData callback, or null for an empty result. handleDislike
 * receives the ad view when the user picks a dislike reason. loadNativeAds stores the size and
 * both callbacks so that loadAd can repeat the request later with the same settings, guarded by
 * the loading flag. Loaded ads accumulate in adList. On ON_RESUME they are re-rendered when at
 * least 10 seconds have passed since the previous resume, and on ON_DESTROY they are destroyed and
 * the list is emptied.
 */
package com.quararen.readerAds.news_feed

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import java.util.ArrayList

class NewsFeedHelper(
    var context: Context,
    lifecycle: Lifecycle,
    code: String,
    isDownLoadAppTip: Boolean = true,
    val handler: AdsHelper.OnLoadAdSimpleHandler? = null,
) : AdsHelper(context,lifecycle,code,isDownLoadAppTip,handler) {

    private val adList by lazy { ArrayList<TTNativeExpressAd>() }
    /**
     * Null until the first ON_RESUME, so the first resume only records the time and never
     * re-renders.
     */
    private var lastResumeTime: Long? = null



    private val adNative by lazy {
        TTAdSdk.getAdManager().createAdNative(this.context)
    }

    /**
     * width and height are the accepted express view size in dp.
     */
    fun buildSlot(width: Float,height: Float,adCount: Int) = AdSlot.Builder()
        .setCodeId(adId()) //广告位id
        .setSupportDeepLink(true)
        .setExpressViewAcceptedSize(
            width,
            height
        ) //期望模板广告view的size,单位dp
        .setAdCount(adCount) //请求广告数量
        .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
        .build()


    private var loading = false

    /**
     * The default size used by loadAd until loadNativeAds replaces it: half the screen width in dp
     * after subtracting 24, with a height of 0; for example, a 360 dp screen gives (360 - 24) / 2
     * = 168.
     */
    private var sizeDp = arrayOf((ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 24f) / 2, 0f)
    /**
     * Reset to 1 on every loadNativeAds call, so each request asks for a single ad.
     */
    private var loadSize = 1

    /**
     * These are set only by loadNativeAds. Calling loadAd before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var handlerData: (view: View?) -> Unit
    private lateinit var handleDislike: (view: View?) -> Unit

    fun loadNativeAds(
        sizeDp: Array<Float>,
        activity: Activity,
        handlerData:(view: View?)->Unit,
        handleDislike:(view: View?)->Unit
    ) {
        loadSize = 1
        // Stored so that a later loadAd call reuses this size and these callbacks.
        this.sizeDp = sizeDp
        this.handlerData = handlerData
        this.handleDislike = handleDislike
        // Calling loadNativeAds directly does not set loading, so only loadAd checks for a pending
        // request; the callbacks below clear the flag on both paths.
        adNative.loadNativeExpressAd(
            buildSlot(
                sizeDp[0],
                if (sizeDp.size > 1) sizeDp[1] else 0f,
                loadSize
            ),object:TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    Log.e("NewsFeedHelper", "loadListAd failed - " + code + " -" + message)
                    handler?.onLoadFail()
                    loading = false
                }

                override fun onNativeExpressAdLoad(ads: MutableList<out TTNativeExpressAd>) {
                    // Success is reported before the empty check, so an empty list still counts as
                    // a load success, and handlerData then receives null.
                    handler?.onLoadSuccess()
                    if (ads.isEmpty()) {
                        handlerData(null)
                        loading = false
                        return
                    }
                    ads[0].setExpressInteractionListener(object:
                        TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        override fun onAdShow(view: View?, type: Int) {
                        }

                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            loading = false
                        }

                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            loading = false
                            Log.e("HAOPAI", "onRenderSuccess")
                            handlerData(view)
                        }

                    })
                    // Only the first ad is kept and rendered; its view reaches handlerData from
                    // onRenderSuccess above.
                    adList.add(ads[0])
                    ads[0].render()
                    // The dislike callback is bound to the given activity; choosing a reason
                    // passes the ad's express view to handleDislike.
                    ads[0].setDislikeCallback(activity,object: TTAdDislike.DislikeInteractionCallback {
                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            handleDislike(ads[0].expressAdView)
                        }

                        override fun onCancel() {
                        }

                        override fun onShow() {
                        }
                    })
                }
            })
    }

    /**
     * Repeats the last request with the stored size and callbacks, and skips it when one is
     * already pending.
     */
    fun loadAd(activity: Activity){
        if (loading) {
            return
        }
        loading = true
        loadNativeAds(sizeDp,activity,handlerData,handleDislike)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adList.forEach {
            it.destroy()
        }
        // Clearing after destroy keeps onResume from re-rendering ads that were already destroyed.
        adList.clear()
    }

    //距上次恢复超过10秒时重新渲染广告
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // lastResumeTime is updated on every resume, so the gap is measured from the previous
        // resume, not from a pause; for example, resumes at 0 ms and 12000 ms give a diff of
        // 12000, which re-renders every kept ad.
        lastResumeTime?.let {
            val current = System.currentTimeMillis()
            val diff = current - it
            if (diff >= 10 * 1000) {
                // Any Throwable from render is swallowed so that resume carries on, but it also
                // stops rendering of the remaining ads in the list.
                try {
                    adList.forEach {
                        it.render()
                    }
                } catch (ignore: Throwable) {
                }
            }
        }
        lastResumeTime = System.currentTimeMillis()
    }

}
