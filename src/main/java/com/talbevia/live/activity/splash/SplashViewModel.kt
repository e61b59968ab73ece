/*
 * Runs the app's startup: startFetch requests the remote host config, and hostConfigLiveData
 * receives true once that config is cached or the attempt is abandoned. When the request fails,
 * SpiderBuilder is tried at most twice; its onSuccess stores the downloaded content as HOST_CONFIG
 * and restarts startFetch, while onError calls startApp directly. startApp fires many independent
 * requests whose results land in ConstantCacha, KVUtils or the LiveData fields, with no ordering
 * or waiting between them. LiveData values are assigned with setValue, which the lifecycle library
 * requires on the main thread, so the subscribe callbacks must arrive there.
 */
package com.talbevia.live.activity.splash

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.Switch
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.constants.FIRST_RECHARGE_GUIDE
import com.galmeto.base.constants.PRIVACY_POLICY
import com.galmeto.base.constants.REVIEW_ANCHOR
import com.galmeto.base.constants.SHOW_AD_TOTAL
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.KVUtils
import com.galmeto.base.utils.SimpleRequestUitls
import com.galmeto.base.utils.Utility

/**
 *
 * APP 开屏页面ViewModel
 *
 */
class SplashViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle), SpiderBuilder.SpiderCallback {

    /**
     * 重试次数，超过两次则不再用spider重试，直接继续
     */
    var retryCount = 0

    /**
     * Receives the boot image on success and null on failure, so observers must treat null as no
     * image to show.
     */
    val bootImgLiveData by lazy {
        MutableLiveData<BootImg?>()
    }

    /**
     * False when no stored user info exists or auto-login fails; true only after the login model
     * has been updated.
     */
    val loginModelLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Set only when the request succeeds; a failure leaves the value untouched.
     */
    val isOpenLiveLiveData by lazy {
        MutableLiveData<Switch?>()
    }

    /**
     * Only ever set to true, meaning startup may proceed, whether or not the config was actually
     * loaded.
     */
    val hostConfigLiveData by lazy {
        MutableLiveData<Boolean?>()
    }

    /**
     * 开启拉取启动必要信息
     */
    fun startFetch() {
        LogUtil.d("startFetch-->" + EnvironmentConfig.HOST_CONFIG + " -- " + SwitchEnvHelper.getInstance().getCurrentEnv().getEnvType())
        // Also re-entered from onSuccess, so each call issues a new request with whatever
        // HOST_CONFIG holds at that moment.
        fetchHostConfig()
    }

    /**
     * 拉取远端环境配置信息
     */
    private fun fetchHostConfig() {
        getRepo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe({ hostConfig ->
                    EnvironmentConfig.updateCahceConfig(hostConfig)
                    // The config is cached before signalling, so observers reacting to true
                    // already see the updated EnvironmentConfig.
                    hostConfigLiveData.value = true
                }, { throwable ->
                    throwable.printStackTrace()
                    // When the current env type is 2, a failure skips the spider fallback and
                    // proceeds at once.
                    if(SwitchEnvHelper.getInstance().getCurrentEnv().getEnvType() == 2){
                        hostConfigLiveData.value = true
                        return@subscribe
                    }else{
                        // retryCount counts across restarts: first failure gives 1 and a spider
                        // run, second gives 2 and another, third gives 3 and proceeds, so at most
                        // two spider runs happen.
                        retryCount++
                        if(retryCount>2){
                            hostConfigLiveData.value = true
                        }else{ //两次重试
                            // Waits up to 8000 for the spider, and this view model is the
                            // callback, so the outcome returns through onSuccess or onError.
                            SpiderBuilder().timeout(8000).callback(this).key(Utility.getSpiderKey()).url("https://spider.example/spider/blob/master/README.md").start()
                        }
                    }
                })
    }

    /**
     * 拉取主播开播开关信息
     */
    fun fetchIsOpenLive() {
        // The version code is sent as a string; on error only the stack trace is printed and the
        // LiveData stays unset.
        getRepo(ConfigReposity::class.java)
                .getSwitchs(UserInfoManager.getUserId(), "isOpenLive",
                        AppUtil.getVersionCode(AppCache.getContext()).toString() + "")
                .subscribe({
                    isOpenLiveLiveData.value = it
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * spider 下载域名成功
     */
    override fun onSuccess(content: String?, doc: SpiderDoc?) {
        LogUtil.d("startFetch SpiderBuilder onSuccess --> $content")
        // The nullable content replaces HOST_CONFIG before the restart, and a further failure
        // keeps incrementing the same retryCount.
        EnvironmentConfig.HOST_CONFIG = content
        startFetch()
    }

    /**
     * spider 下载域名失败
     */
    override fun onError(e: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> ${e?.message}")
        // Starts the app directly without setting hostConfigLiveData.
        startApp()
    }

    /**
     * Each fetch below subscribes immediately and completes on its own; nothing here waits for any
     * result, so readers of ConstantCacha may see defaults until a response arrives.
     */
    fun startApp(){
        //拉取开屏广告开关
        fetchShowAdSwitch()
        //拉取小安全内审开关状态
        SimpleRequestUitls.switch("smallSaftyTask", {
            // Only the isSwitchs flag is kept, in the process-wide ConstantCacha.
            ConstantCacha.smallSaftySwitch = it.isSwitchs
        })
        //自动登陆
        autoLoginIfNeeded()

        //拉取大玩法内审开关(首充)
        fetchFirstRechargeGuideSwitch()
        //拉取首页配置(首页标签、首充锁)
        fetchHomeConfig()

        //拉取隐私政策开关
        fetchPrivacyPolicySwitch()

        //拉取开屏页广告牌
        fetchBootImg()

        //拉取首页优先开关: the main screen picks its first tab from it
        SimpleRequestUitls.switch("isHomeFirst", {
            ConstantCacha.isHomeFirst = it.isSwitchs
        })

        //拉取直播间内审开关状态
        SimpleRequestUitls.switch("smallLiveRoomTask", {
            ConstantCacha.smallLiveRoomSwitch = it.isSwitchs
        })

        // 拉取主播审核开关
        fetchReviewAnchorSwitch()

        //拉取开屏广告位配置信息
        fetchSplashAdConf()

        //拉取是否开始直播界面
        fetchIsOpenLive()

        //拉取是否切换主播
        fetchTransitionAnchorSwitch()

        //记录开屏页访问
        recordStatistic("0", "imeivisit")
    }

    /**
     * 拉取主播切换开关
     */
    fun fetchTransitionAnchorSwitch() {
        getRepo(ConfigReposity::class.java)
                .getSwitchs(UserInfoManager.getUserId(), "smallControlTransitionAnchor",
                        AppUtil.getVersionCode(AppCache.getContext()).toString() + "")
                .subscribe({
                    // The switch is fetched but its value is discarded through ignoreSwitch.
                    ignoreSwitch(it)
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * 拉取开屏广告位配置信息
     */
    fun fetchSplashAdConf(){
        // The config is fetched for "237" and, on success, persisted under KEY_SPLASH_AD_CONF for
        // later reads.
        getRepo(ConfigReposity::class.java).getShowAdConf("237")
            .subscribe({
                KVUtils.default.saveData(SPConstant.AppConfig.KEY_SPLASH_AD_CONF,it)
            },{
                it.printStackTrace()
            })
    }

    // -------------------------------开屏广告开关start-------------------------------
    /**
     * 拉取开屏广告开关
     */
    fun fetchShowAdSwitch() {
        getRepo(ConfigReposity::class.java)
                .getSwitchs(UserInfoManager.getUserId(), SHOW_AD_TOTAL, AppUtil.getVersionCode(AppCache.getContext()).toString() + "")
                .subscribe({
                    // Kept in memory for the current run.
                    ConstantCacha.ad = it.isSwitchs
                    // Also persisted under the SHOW_AD_TOTAL key.
                    KVUtils.default.saveData(SHOW_AD_TOTAL, ConstantCacha.ad)
                }, {
                    it.printStackTrace()
                })
    }
    // -------------------------------开屏广告开关end-------------------------------

    /**
     * 拉取启动页
     */
    private fun fetchBootImg() {
        getRepo(ConfigReposity::class.java).getBootImg()
                .subscribe({
                    bootImgLiveData.value = it
                }, {
                    // Null is posted so the observer still gets a value and does not wait.
                    bootImgLiveData.value = null
                    it.printStackTrace()
                })
    }

    /**
     * 记录开屏页访问统计
     */
    fun recordStatistic(uid: String, type: String) {
        // The response is passed to ignoreResult and not used.
        getRepo(ConfigReposity::class.java).rapidlyStatistic(uid, type)
                .subscribe({
                    ignoreResult(it)
                })
    }


    /**
     * 如果有登陆信息则自动登陆
     */
    private fun autoLoginIfNeeded() {
        // The presence of stored user info alone decides between a network login and an immediate
        // false.
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin()
        } else {
            loginModelLiveData.value = false
        }
    }

    private fun autoLogin() {
        getRepo(LoginReposity::class.java)
                .autoLogin(UserInfoManager.getUserId())
                .subscribe({
                    //埋点 - > 自动登陆 - > 登陆成功
                    BuryPointHelper.buryStatistic(BuryTypeConstant.AUTO_SUCC)
                    // The stored user id is copied onto the returned model before it replaces the
                    // current login model.
                    it.uid = UserInfoManager.getUserId()
                    UserInfoManager.updateLoginModel(it)
                    loginModelLiveData.value = true
                }, {
                    loginModelLiveData.value = false
                    // The error message is shown to the user as a toast.
                    ToastUtil.show(application, it.message)
                    it.printStackTrace()
                })
    }

    /**
     * 获取主播审核开关
     */
    fun fetchReviewAnchorSwitch() {
        getRepo(ConfigReposity::class.java)
                .getSwitchs(UserInfoManager.getUserId(), REVIEW_ANCHOR, AppUtil.getVersionCode(AppCache.getContext()).toString() + "")
                .subscribe({
                    ConstantCacha.reviewAnchorSwitch = it.isSwitchs
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * 拉取首充开关
     */
    fun fetchFirstRechargeGuideSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), FIRST_RECHARGE_GUIDE, AppUtil.getVersionCode(AppCache.getContext()).toString() + "")
            .subscribe({
                ConstantCacha.firstRechargeGuideSwitch = it.isSwitchs
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 拉取首页配置: the home tabs, their first-charge locks and the video feed's ad place, read when
     * the main screen builds its pages
     */
    fun fetchHomeConfig() {
        // The user id is passed as a string here, unlike the switch requests.
        getRepo(LiveReposity::class.java).homeConfig(UserInfoManager.getUserId().toString())
            .subscribe({
                // The response flags are copied one by one into ConstantCacha globals; on failure
                // they keep their earlier values.
                ConstantCacha.multiTab = it.isMultiTab
                ConstantCacha.openSecondTab = it.isOpenSecondTab
                ConstantCacha.chargeLockTabs = it.isChargeLockTabs
                ConstantCacha.chargeLockSearch = it.isChargeLockSearch
                ConstantCacha.firstTabFlag = it.isFirstTabFlag
                ConstantCacha.fixedAdPosition = it.isFixedAdPosition
                ConstantCacha.randomAdEnabled = it.isRandomAdEnabled
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 拉取隐私政策开关
     */
    fun fetchPrivacyPolicySwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), PRIVACY_POLICY, AppUtil.getVersionCode(AppCache.getContext()).toString() + "")
            .subscribe({
                ConstantCacha.privacyPolicySwitch = it.isSwitchs
            }, {
                it.printStackTrace()
            })
    }


    /**
     * Empty sinks that take a result and drop it.
     */
    private fun ignoreSwitch(data: Switch) {}
    private fun ignoreResult(data: Any?){}

}
