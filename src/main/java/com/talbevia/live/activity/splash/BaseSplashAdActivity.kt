/*
 * Runs the splash-ad step before the splash screen is left. showSplash checks a stored local
 * switch and a stored ad config, then either asks SplashAdHelper to load an ad or waits one second
 * and calls navigateNext. The helper reports back through this class's OnLoadAdSimpleHandler
 * callbacks: a successful load shows and starts the countdown, while an error or a dismissed ad
 * leads to navigateNext. A tap on the countdown, or the countdown ending, also moves on or shows
 * the loaded ad, so subclasses choose the destination by implementing navigateNext.
 */
package com.talbevia.live.activity.splash

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.talbevia.live.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.splash.SplashAdHelper
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.constants.SHOW_AD_TOTAL
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.utils.KVUtils
import kotlin.random.Random

abstract class BaseSplashAdActivity<M : BaseViewModel> : BaseActivity<M>(),
    AdsHelper.OnLoadAdSimpleHandler {

    //开屏广告帮助类
    private val splashAdHelper: SplashAdHelper by lazy { SplashAdHelper(activityContext, lifecycle, "", handler = this) }

    //时间控件
    private val countDownView: CountDownNumberView by lazy { findViewById<CountDownNumberView>(R.id.cdvTime) }

    //本地最终广告展示总结
    @get:JvmName("readLocalShowTotal")
    private val localShowTotal: Boolean by lazy { KVUtils.default.readBoolean(SHOW_AD_TOTAL, false) }

    //该页面是否使用toolbar
    override fun isToolBarEnable(): Boolean {
        return false
    }

    //跳转到下一页面
    abstract fun navigateNext()

    open fun onSplashFinished(){}

    protected abstract fun setAdFinished(value : Boolean)

    protected abstract fun isAdFinished() :  Boolean
    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

    fun showSplash(){
        // With the local switch off, neither an ad load nor a delayed navigation starts here, so
        // leaving the screen is up to the subclass.
        if(!localShowTotal){
            return
        }
        if(getShowAdConf().isshow_adv ==1){
            splashAdHelper.loadSplashAd(5000,findViewById<FrameLayout>(R.id.flSplashAdContainer))
        }else{
            //配置为不展示广告，延时后跳转
            MainThreadHelper.postDelayed({
                navigateNext()
            },1000)

        }
    }

    /**
     * Falls back to ShowAdConf(0,0,0) when no config is stored or the stored value is not a
     * ShowAdConf, so callers never get null.
     */
    private fun getShowAdConf() =  KVUtils.default.readParcelable(SPConstant.AppConfig.KEY_SPLASH_AD_CONF,ShowAdConf::class.java) as ShowAdConf? ?: ShowAdConf(0,0,0)

    //本地配置是否展示广告
    protected fun getLocalShowTotal(): Boolean {
        return localShowTotal
    }

    //按概率判断是否展示广告
    private fun isRateHit(rate :  Int):Boolean{
        // Draws a number from 0 to 99; with rate 30 the draws 0 to 29 hit, which is about 30% of
        // taps.
        return Random(System.currentTimeMillis()).nextInt(0,100) < rate
    }

    private var adClicked : Boolean = false
    fun setAdClicked(value: Boolean){
        adClicked = value
    }
    fun getAdClicked() : Boolean = adClicked

    override fun setViewData(savedInstanceState: Bundle?) {
        // A tap marks the ad as clicked and stops the countdown. The ad is shown only when ads are
        // enabled, the rate is non-zero, the countdown was still running and the random draw hits;
        // in every other case the user goes straight on.
        countDownView.setOnClickListener {
            setAdClicked(true)
            // Read before cancel(), because cancel() clears the running flag.
            val running = countDownView.isRunning()
            countDownView.cancel()
            val showAdConf = getShowAdConf()
            if( showAdConf.isshow_adv == 0 ||
                showAdConf.rate ==0
            ){ //不展示广告
               navigateNext()
           }else if(running && isRateHit(showAdConf.rate)){//展示广告
                // showSplashAd does not navigate by itself; onAdDismissed moves on once the ad
                // closes.
                splashAdHelper.showSplashAd()
           }else{
               navigateNext()
           }
        }

        countDownView.setOnCountDownFinishListener(object : CountDownNumberView.OnCountDownFinishListener {
            override fun onCountDownFinish() {
                navigateNext()
            }
        })
    }

    override fun onLoadAdError() {
        Log.e("BaseSplashAdActivity" ,"onLoadAdError")
        // Hides the countdown and leaves after one second instead of waiting for an ad.
        countDownView.visibility = View.GONE
        MainThreadHelper.postDelayed({
            navigateNext()
        },1000)
    }

    override fun onLoadAdSuccess() {
        Log.d("BaseSplashAdActivity" ,"onLoadAdSuccess")
        countDownView.visibility = View.VISIBLE
        // From here the finish listener set in setViewData calls navigateNext, unless a tap
        // cancels the countdown first.
        countDownView.start()
    }

    override fun onAdDismissed() {
        Log.d("BaseSplashAdActivity" ,"")
        navigateNext()
    }

    override fun onAdClicked(type: Int) {
        adClicked = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel() clears the running flag first, so the finish listener does not fire; release()
        // then drops the animator and its listeners.
        countDownView.cancel()
        countDownView.release()
    }

}
