/*
 * Runs the app's first screen. It records a device id and asks for protocol consent when none has
 * been recorded. Only then does it initialise the app's libraries, start the base class's
 * splash-ad flow and fetch config through SplashViewModel. The view model's login-mode result
 * picks the destination: navigateNext, used by every base-class path, routes to the main screen
 * when loginModel is true and to login otherwise. When the local ad switch is off, the login-mode
 * observer itself routes after one second.
 */
package com.talbevia.live.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BootImg
import com.facebook.drawee.backends.pipeline.Fresco
import com.future.network.NetworkManager
import com.gyf.barlibrary.ImmersionBar
import com.kding.deviceunique.OAIDHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.readerAds.AdsManager
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.BaseApplication
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.CrashHandler
import com.galmeto.base.utils.KVUtils
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.module.chat.SessionHelper

class SplashActivity : BaseSplashAdActivity<SplashViewModel>() {
    private var bootImg: BootImg? = null
    private var loginModel : Boolean = false
    private var configBack : Boolean = false

    private var haveConfigShow : Boolean = false

    private var adFinished = false

    override fun observeLiveData() {
        // A true host-config result starts the app through the view model and marks the ad step
        // finished; false changes nothing.
        viewModel.hostConfigLiveData.observe(this){
            if(it!!){
                viewModel.startApp()
                setAdFinished(true)
            }
        }

        viewModel.loginModelLiveData.observe(this){
            // Any emission, including null, marks the config as returned; null leaves loginModel
            // at its previous value, which is false at first.
            this.configBack = true
            if(it != null) {
                loginModel = it
            }

            // showSplash returns early when the local switch is off, so in that case this delayed
            // route is the way off the screen.
            if(!getLocalShowTotal()){
                MainThreadHelper.postDelayed({
                    routeByLogin()
                },1000)
            }

        }

        viewModel.isOpenLiveLiveData.observe(this){
            // Null keeps the previous global switch value.
            if(it!=null){
                ConstantCacha.openLiveSwitch = it.isSwitchs
            }
        }
    }


    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // 不是任务根且由桌面图标启动时，关闭重复打开的启动页
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                }
            }
        }

    }


    /**
     * Set only after a true host-config result; isAdFinished reads it back.
     */
    override fun setAdFinished(value: Boolean) {
        adFinished = value
    }

    /**
     * 广告流程是否完成
     */
    override fun isAdFinished(): Boolean {
        return adFinished
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)

        // Dark status-bar text, with the layout not fitted to the system windows.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false).keyboardEnable(false).init()
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        // The base call registers the countdown's tap and finish listeners before anything else
        // can start the countdown.
        super.setViewData(savedInstanceState)
        val channel = ChannelUtil.getChannel(AppCache.getContext())
        val version = AppUtil.getVersionName(AppCache.getContext())
        // Builds the device id from channel, version name and app id and stores it under the UUID
        // key.
        SpUtil.getInstance(SPConstant.Config.SpName).putString(SPConstant.Config.UUID,
            OAIDHelper.getDeviceUuid(applicationContext, channel + version + BaseApplication.getAppId()));
        SessionHelper.startSession();

        val sp = SpUtil.getInstance("protocolConfig")
        // Consent is read from the protocolConfig store; it is false when never stored, and then
        // the dialog is shown.
        val isRead = sp.getBoolean("isReadProtocol", false)

        if(isRead) {
            initApp()
        }else{
            showProtocolDialog(object : BaseDialogFragment.BaseDialogListener{

                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {//同意
                    initApp()
                }

                // Declining opens a second dialog. Only agreeing there dismisses the first dialog
                // and initialises, so declining both leaves the app uninitialised on this screen.
                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {//不同意
                    //弹出二次协议
                    val againDialog=  ProtocolAgainTipDialog.TipBuild().setListener(object :BaseDialogFragment.BaseDialogListener{
                        override fun onDialogPositiveClick(dialog2: DialogFragment, any: Any) {//同意
                            dialog.dismiss()
                            initApp()
                        }
                    }).build()
                    againDialog.show(supportFM)
                }
            })

        }
    }


    /**
     * Reached only after consent, either directly from setViewData or from an agree button in one
     * of the dialogs.
     */
    private fun initApp(){
        ImageLoader.init(AppCache.getContext(), GlobalConfig.Builder()
            .loader(ImageLoader.LOADER_GLIDE)
            .fadeDuration(300).diskCacheSizeMb(1024L))

        var builder = IcedShareConfiguration.newBuilder().setWeChat("", "")
        builder = builder.setQQ("")
        IcedShare.init(AppCache.getContext(), builder.build())

        UserInfoManager.init()
        KVUtils.init(applicationContext)
        AdsManager.init(applicationContext,"","",true,false,true)
        // Placed after KVUtils.init because showSplash reads the local switch and the ad config
        // from KVUtils, and after AdsManager.init because it may load an ad.
        showSplash()
        Fresco.initialize(application as Context)
        FileConstants.init(AppCache.getContext())
        CrashHandler.getInstance()
            .init(application as Context)
        LogUtil.init(SavaLogConfig())
        EnvironmentConfig.init(AppCache.getContext())

        NetworkManager.getInstance().init(application as Context)

        // Started last, after NetworkManager is initialised; its results arrive through the
        // observers in observeLiveData.
        viewModel.startFetch()

    }


    fun showProtocolDialog(listener : BaseDialogFragment.BaseDialogListener){
        val protocolDialog = ProtocolTipDialog.TipBuild().setListener(listener).build()
        protocolDialog.show(supportFM)
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }

    private fun routeByLogin(){
        // Because loginModel starts false, a route taken before the view model reports the login
        // mode goes to login.
        if(loginModel){
            routeToMain()
        }else{
            routeToLogin()
        }

    }

    //配置已返回时，有启动图则开始倒计时，否则延时跳转
    private fun checkBootImgShow(){
        if(haveConfigShow && configBack){
            if(bootImg != null){
                findViewById<CountDownNumberView>(R.id.cdvTime).visibility = View.VISIBLE
                findViewById<CountDownNumberView>(R.id.cdvTime).start()
            }else{
                MainThreadHelper.postDelayed({
                    routeByLogin()
                },1000)
            }
        }
    }

    private fun routeToLogin() {
        PRouter.navigate(this, "/login/login")
        // Finishing right after navigating takes the splash out of the back stack.
        finish()
    }

    private fun routeToMain() {
        PRouter.navigate(this, "/main/main")
        finish()
    }

    override fun navigateNext() {
        // Every exit from the base class lands here: the countdown ending, a tap, an ad error, a
        // dismissed ad, or a config with ads off.
        routeByLogin()
    }

    override fun onSplashFinished() {}

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

}
