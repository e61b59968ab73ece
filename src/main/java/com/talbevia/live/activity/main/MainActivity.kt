/*
 * Runs the app's main tabbed screen: a ViewPager of four fragments under a hand-built bottom tab
 * bar, plus startup of SDKs, IM login and server-pushed account listeners. View-model loads are
 * started in the lifecycle methods, and their LiveData results come back through observeLiveData,
 * which turns each one into a dialog, a route or a global flag in ConstantCacha. The fields
 * homeRefreshShown, homeTabSelected, delayEnabled and rotationAnimator are shared by the home
 * fragment's listeners, the tab click handlers and updateTabSelection. Together they decide the
 * home tab's icon, label and spin, and whether the delayed charge dialog posted on handler may
 * appear. Listeners registered at creation are unregistered in onDestroy.
 */
package com.talbevia.live.activity.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.wish.WishFragment
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.AbnirmityListenerImp
import com.example.basebean.AbnormityListener
import com.example.basebean.ConstantCacha
import com.example.basebean.UserInfoBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.event.MessageEvent
import com.hapi.player.video.list.ListEngineManager
import com.im.libim.IMManagerUser
import com.im.libim.SdkConfig
import com.im.libim.UserinfoProvider
import com.im.libim.iminterface.IMTIMCallBack
import com.kding.cos.KdingCosManager
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.BeautyConfig
import com.quararen.frame.mvvm.FinalVMActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.game.GameImManager
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.MomentFragment
import com.quararen.moment.dynamic.MomentScrollFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.LiverChargeDialog
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.msg.system.MoneyAnimationDialog
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.entrance.RootFragment
import com.galmeto.moudule.user.MeFragment
import com.snail.antifake.jni.EmulatorDetectUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.rtmp.TXLiveBase
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as its own BaseDialogFragment.BaseDialogListener, but onDialogPositiveClick is empty, so
 * passing this activity as a dialog listener has no effect on clicks.
 */
public class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    /**
     * Built in initView from the fragments list; it is lateinit, so reading it before initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pageAdapter: CommonPagerAdapter

    /**
     * Created in initView and also stored as fragments[0], so it is the home page. Its refresh,
     * position and moment-dialog listeners drive the home tab state, and the charge dialog's
     * success callback calls its onChargeSuccess.
     */
    lateinit var fmHome: HomeFragment

    lateinit var momentVideoFragment: MomentVideoFragment
    /**
     * Page 1 of the pager: its video is resumed when page 1 is selected and released on every
     * other selection.
     */
    lateinit var newMomentVideoFragment: MomentScrollFragment
    lateinit var roomFragment: RootFragment
    lateinit var momentFragment: MomentFragment

    /**
     * True while the home tab is in its refresh state. Only the home fragment's refresh listener
     * sets it, and only while page 0 is current. The home tab click and updateTabIcons read it to
     * choose the refresh action and icon.
     */
    var homeRefreshShown = false
    /**
     * The most recent spin of ivHome, null until the home tab is first clicked in refresh state.
     * Other tab clicks, a refresh-off report and the "stopRotation" event cancel it, and its
     * listener then resets the rotation to 0.
     */
    var rotationAnimator: ObjectAnimator? = null
    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * True only while updateTabSelection last selected index 0; showDialogTask checks it so the
     * delayed charge dialog cannot appear on another tab.
     */
    var homeTabSelected = false

    /**
     * Created on first use and scoped to this activity, so any fragment that asks
     * ViewModelProviders for DynamicPageVm from this activity gets the same instance;
     * onPageSelected tells it whether the video page is showing.
     */
    private val mDynamicPageVm by lazy {
        ViewModelProviders.of(this).get(DynamicPageVm::class.java)
    }

    /**
     * Each observer is tied to this activity's lifecycle, so it only receives values while the
     * activity is at least started and is removed on destroy.
     */
    override fun observeLiveData() {
        viewModel.updateData.observe(this, Observer { model ->
            if (model != null) {
                // A null model means no update is offered; otherwise the update dialog is shown
                // with the FileProvider authority built from the package name.
                UpdateHelper.with(this, packageName + ".fileProvider").showUpdate(model, false)
            }
        })

        viewModel.switchData.observe(this, Observer { switch ->
            switch?.let {
                // Cached globally; onResume reads ConstantCacha.isSwitchOpen to decide whether to
                // refresh the recharge state again.
                ConstantCacha.isSwitchOpen = it.isSwitchs
            }
        })

        viewModel.rechargeData.observe(this, Observer { model ->
            model?.let {
                // isRecharge is stored before loadVideoEntrance runs, and the videoSwitchData
                // observer reads ConstantCacha.isRecharge rather than its own emitted value.
                ConstantCacha.isRecharge = it.isRecharge
                viewModel.loadVideoEntrance()
            }
        })


        viewModel.signListData.observe(this, Observer { signList ->
            signList?.let {
                // A new sign dialog is shown on every non-null emission of the list.
                SignDialog.newInstance(it).show(supportFM)
            }
        })

        viewModel.enterRoomData.observe(this, Observer { wrap ->
            wrap?.let {
                // Opens the viewer room with the live model, the enter model and an empty room
                // list.
                val postcard: Postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", it.liveModel)
                    .withSerializable("entenModel", it.enterModel)
                    .withSerializable("ROOM_LIST", ArrayList<LiveModel>())
                PRouter.route(this, postcard, null)
            }

        })


        viewModel.activeData.observe(this, Observer { model ->
            model?.let {
                ActiveDialog.newInstance(it).show(supportFM)
            }
        })


        // The observer has an empty body, but it still makes userInfoData active for this
        // lifecycle.
        viewModel.userInfoData.observe(this, Observer { })
        viewModel.socketTypeData.observe(this, Observer { socketType ->
            LogUtil.d("ws socket是否需要使用：$socketType")
            // The !! makes a null emission throw NullPointerException. A socket is opened only for
            // type 1 or 2 and only while not yet authed. For example, type 0 opens nothing, and
            // type 2 with authed already true skips a second connect.
            ConstantCacha.wsSocketType = socketType!!
            if ((socketType == 1 || socketType == 2) && !SocketIOUtilsNew.getInstance().authed) {
                SocketIOUtilsNew.getInstance()
                    .onCreateSocket("" + UserInfoManager.getUserId(), UserInfoManager.getUserToken())
            }
        })

        viewModel.emulatorAllowedData.observe(this, Observer { emulatorAllowed ->
            if (!emulatorAllowed && EmulatorDetectUtil.isEmulator(this)) {
                CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            PRouter.openUrl(ActivityManager.getInstance().currentActivity(), "/login/login")
                            EnvironmentConfig.onLogout(1)
                            finish()
                        }
                    })
                    .show(supportFM)
            }
        })

        viewModel.videoSwitchData.observe(this, Observer {
            // The emitted value is ignored and the decision rests on the two global flags. For
            // example, isRecharge false and isShow91Video true show the animated entrance;
            // isRecharge true hides it whatever isShow91Video is.
            if (!ConstantCacha.isRecharge && ConstantCacha.isShow91Video) {
                sw91Video.visibility = View.VISIBLE
                sw91Video.loadRes(R.drawable.jiuyi_icon_main)
                sw91Video.setAutoPlay(true)
            } else {
                sw91Video.visibility = View.GONE
            }
        })
    }

    /**
     * A license file counts only if it exists and is longer than 16 bytes; otherwise an empty path
     * is passed. IS_BEAUTY_INIT is written only when BeautifyManager.init actually runs.
     */
    fun initBeautify() {

        val filePath =
            application.cacheDir.absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
        val licenseFile = File(filePath)
        val beautyConfig = BeautyConfig()
        LogUtil.d("path--> $filePath")
        if (licenseFile.exists() && licenseFile.length() > 16) {
            beautyConfig.setLicensePath(filePath)
        } else {
            beautyConfig.setLicensePath("")
        }
        beautyConfig.setFrontResolution("640x480")
        beautyConfig.setBackResolution("1280x720")
        // Init runs only above API 24, and vivo and oppo devices on API 25 are excluded. For
        // example: SDK 25 with brand "vivo" returns early, SDK 24 does nothing, and SDK 28 with
        // any brand runs init.
        if (Build.VERSION.SDK_INT > 24) {
            if (Build.VERSION.SDK_INT < 26 && Build.BRAND.toLowerCase().contains("vivo")) {
                return
            } else if (Build.VERSION.SDK_INT < 26 && Build.BRAND.toLowerCase().contains("oppo")) {
                return
            } else {
                EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.init(this, beautyConfig)
            }
        }
    }

    /**
     * Starts the view-model loads whose results arrive through observeLiveData. The charge dialog
     * is created here, so showLiverChargeDialog must not run before this method. Registrations
     * with UserStatusMonitor and EventBus are undone in onDestroy.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        liverChargeDialog = LiverChargeDialog()
        UserStatusMonitor.register(userStatusListener, true)
        viewModel.checkUpdate()
        viewModel.loadSwitch()
        viewModel.loadSignList()
        viewModel.loadActiveInfo()
        viewModel.loadSocketType()
        viewModel.checkEmulator()
        viewModel.loadConfig()
        viewModel.loadGiftConfig()
        viewModel.loadRechargeState()
        viewModel.loadLevelConfig()
        EventBus.getDefault().register(this)


        RoomStartCheckHelper(this).check()
        // These four "isShow" preference flags are reset to true each time this method runs.
        SpUtil.getInstance("lastliveRoome").putBoolean("isShow", true)
        SpUtil.getInstance("fortifiedDialog").putBoolean("isShow", true)
        SpUtil.getInstance("flowerNoticeDialog").putBoolean("isShow", true)
        SpUtil.getInstance("sendMsgFloat").putBoolean("isShow", true)

        SpUtil.getInstance(SPConstant.User.SpName).putBoolean("yiyuanbixin", true)

        // The !! throws if there is no login model. isUseGiftShell changes only when the field is
        // non-empty: "1" sets it true, any other non-empty value sets it false, and an empty value
        // keeps the previous setting.
        if (!TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.room_show_newshell)) {
            EnvironmentConfig.isUseGiftShell =
                UserInfoManager.getLoginModel()!!.room_show_newshell == "1"
        }
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.d("MainActivity --- onActivityCreateStart")
        EmotionHelper.getInstance().init()
        // Customer service gets the app key and group id only when both are non-empty; otherwise
        // it is initialised with null.
        if (!TextUtils.isEmpty(EnvironmentConfig.ZHICHI_APP_KEY) && !TextUtils.isEmpty(
                EnvironmentConfig.ZHICHI_GROUP_ID
            )
        ) {
            CustomerserviceManager.getInstance().init(AppCache.getContext(), EnvironmentConfig.ZHICHI_APP_KEY,
                EnvironmentConfig.ZHICHI_GROUP_ID)
        } else {
            CustomerserviceManager.getInstance().init(AppCache.getContext(), null)
        }

        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
        // When the login model is null, the safe call yields null and toString() turns it into the
        // text "null", which becomes the crash-report user id.
        CrashReport.setUserId(
            UserInfoManager.getLoginModel()?.uid.toString()
        )
        MediaManager.init(AppCache.getContext())
        TXLiveBase.getInstance()
            .setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)

        // The SDK config and user-info provider are set on IMManagerUser before IMManager.init
        // runs.
        IMManagerUser.setSdkConfig(object : SdkConfig() {})
        IMManagerUser.setUserinfoProvider(UserinfoProvider.DEFAULT)
        IMManager.getInstance().init(getApplicationContext())

        // Installs the handler for server-pushed account events; see initAbnormalListener.
        initAbnormalListener()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper. It is used only to delay showDialogTask.
     */
    var handler = Handler()


    lateinit var liverChargeDialog: LiverChargeDialog

    fun showLiverChargeDialog() {
        // The isAdded check stops the same DialogFragment instance from being shown while it is
        // already added. The success callback is set again on every show and refreshes the home
        // fragment.
        if (!liverChargeDialog.isAdded) {
            liverChargeDialog.show(supportFragmentManager)
            liverChargeDialog.setCallback { fmHome.onChargeSuccess() }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.e("im login start onNewIntent")
        if (intent == null) return
        // Returns when the intent has no "liveModel" list. Only the first model is used, and only
        // when its host uid is non-empty.
        var liveModels: List<LiveModel> = intent.getParcelableArrayListExtra("liveModel") ?: return

        if (!TextUtils.isEmpty(liveModels[0].host.uid))
            viewModel?.enterRoom(liveModels[0])

    }


    fun onSetupComplete() {
    }

    var firstLaunch = true

    override fun initView(contentView: View?) {
        super.initView(contentView)

        StatusBarUtil.transparentStatusBar(this)
        // On devices with a navigation bar, the translucent-navigation flag is cleared so content
        // does not draw under it.
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        viewModel.loadUserInfo()
        viewModel.loadTaskInfo()
        viewModel.loadBannerConfig()

        window.setBackgroundDrawable(null)
        //im登录
        GameImManager.login()
        val uid = UserInfoManager.getLoginModel()!!.uid
        // Only fmHome and newMomentVideoFragment are placed in the pager below, and only they get
        // listeners here.
        fmHome = HomeFragment()

        momentVideoFragment = MomentVideoFragment()
        newMomentVideoFragment = MomentScrollFragment()

        roomFragment = RootFragment()
        momentFragment = MomentFragment()


        sw91Video.setOnClickListener {
            showLiverChargeDialog()
        }
        //添加视频弹框
        newMomentVideoFragment.setShowVideoDialog(object : MomentScrollFragment.ShowVideoDialog {
            override fun show() {
                showLiverChargeDialog()
            }
        })

        // Ignored unless page 0 is current, and ignored when the state is unchanged. For example,
        // two refresh=true reports in a row act once. Turning refresh on resumes the hot page.
        // Turning it off cancels the spin and pauses the hot page.
        fmHome.setOnRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(refresh: Boolean) {
                if (mainPager.currentItem != 0) {
                    return
                }
                if (homeRefreshShown == refresh) {
                    return
                }
                homeRefreshShown = refresh
                if (homeRefreshShown) {
                    if (ThemeConfig.isTabTheme) {
                        ivHome.loadRes(themeConfig.liveRefreshIcon)
                        ivHome.setAutoPlay(true)
                    }
                    tvHome.text = "刷新"
                    fmHome.resumeHotPage()
                } else {
                    if (ThemeConfig.isTabTheme) {
                        ivHome.loadRes(themeConfig.liveIcon)
                        ivHome.setAutoPlay(true)
                    }
                    tvHome.text = "直播"
                    rotationAnimator?.cancel()
                    fmHome.pauseHotPage()
                }
            }
        })
        // delayEnabled mirrors the home fragment's position. Leaving the position removes any
        // pending charge-dialog task, and entering it schedules the task to run 2 s later.
        fmHome.setOnPositionListener(object : HomeFragment.PositionListener {
            override fun onPositionChanged(inPosition: Boolean) {
                delayEnabled = inPosition
                if (!delayEnabled) {
                    handler.removeCallbacks(showDialogTask)
                } else {
                    handler.postDelayed(showDialogTask, 2000)
                }
            }
        })
        fmHome.setShowMomentDialog(object : HomeFragment.ShowMomenDialog {
            override fun onShow() {
                showLiverChargeDialog()
            }
        })
        // The order of insertion fixes the page indices: 0 home, 1 moment scroll, 2 wish, 3 me.
        // updateTabSelection and the casts of fragments[0] depend on this order.
        fragments.add(fmHome)
        fragments.add(newMomentVideoFragment)
        fragments.add(WishFragment())
        fragments.add(MeFragment())
        // The limit counts pages kept on each side of the current one, so a limit of 4 keeps all
        // four pages alive.
        mainPager.offscreenPageLimit = fragments.size
        pageAdapter = CommonPagerAdapter(fragments, supportFM)
        mainPager.adapter = pageAdapter

        // updateTabSelection is called directly because the page-change listener is added only
        // afterwards and is not told about this first selection.
        if (ConstantCacha.isHomeFirst) {
            mainPager.currentItem = 0
            updateTabSelection(0)
        } else {
            mainPager.currentItem = 1
            updateTabSelection(1)
        }
        mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                LogUtil.d("onPageSelected--> $position")
                updateTabSelection(position)
                // Each selection of page 1 sends a list statistic; the result is not used.
                if (position == 1) {
                    //数据统计
                    ReposityManager.getInstance().obtainRepository(UserReposity::class.java)
                        .liveListStatistics(UserInfoManager.getUserId(), "1", "moment")
                        .subscribe()
                }
                if (position == 1) {
                    // Video resumes only if the fragment is already added; any other page releases
                    // it, so video plays only on page 1.
                    if (newMomentVideoFragment.isAdded)
                        newMomentVideoFragment.resumeVideo()
                } else {
                    newMomentVideoFragment.releaseVideo()
                }
                mDynamicPageVm.setVideoPageSelected(position == 1)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        llHome.setOnClickListener {
            mainPager.currentItem = 0
            animateTabView(llHome)
            // Only in refresh state does a home click mark sub-pages for refresh, ask the home
            // fragment to check its page and, under the tab theme, spin the icon.
            if (homeRefreshShown) {
                BaseHomeSubPage.setNeedRefresh(true)
                (fragments[0] as HomeFragment).checkCurrentPage()
                if (ThemeConfig.isTabTheme) {
                    LogUtil.d("旋转开始")
                    rotationAnimator = ObjectAnimator.ofFloat(ivHome, "rotation", 0.0f, 359.0f)
                    rotationAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            ivHome.rotation = 0.0f
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            ivHome.rotation = 0.0f
                        }
                    })
                    // Each cycle lasts 500 ms and repeatCount 6 adds six repeats, so the spin runs
                    // 7 times, or 3.5 s, unless it is cancelled. Both end and cancel reset the
                    // rotation to 0.
                    rotationAnimator?.duration = 500
                    rotationAnimator?.interpolator = LinearInterpolator()
                    rotationAnimator?.repeatCount = 6
                    rotationAnimator?.repeatMode = ValueAnimator.RESTART
                    rotationAnimator?.start()
                }
            }
        }
        // Each of the other tabs moves the pager to its index, plays the press animation and
        // cancels any home spin.
        llVideo.setOnClickListener {
            mainPager.currentItem = 1
            animateTabView(llVideo)
            rotationAnimator?.cancel()
        }
        llWish.setOnClickListener {
            mainPager.currentItem = 2
            animateTabView(llWish)
            rotationAnimator?.cancel()
        }
        llActive.setOnClickListener {
            mainPager.currentItem = 3
            animateTabView(llActive)
            rotationAnimator?.cancel()
        }
        llMe.setOnClickListener {
            mainPager.currentItem = 4
            animateTabView(llMe)
            rotationAnimator?.cancel()
        }


        // Shows the lucky-draw web dialog when the login model has the flag set, passing the URL
        // under the "fragmentData" key.
        if (UserInfoManager.getLoginModel() != null && UserInfoManager.getLoginModel()!!.isIsluckydraw) {
            var dialog = WebViewDailog()
            var bundle = Bundle()
            bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
            dialog.arguments = bundle
            dialog.show(supportFM, "WebViewDailog")
        }

        initAccountData()
        // Registered with true here and with false in onDestroy; success and failure are handled
        // in imLoginCallback.
        IMManager.getInstance().registerLoginCallback(imLoginCallback, true)

    }

    override fun onStart() {
        super.onStart()
        LogUtil.d("生命周期 onStart")
    }

    /**
     * Refreshes account data each time the screen returns to the front. refreshRechargeState runs
     * a second time when the switch is open and the user has not recharged. While adolescent mode
     * is on, the youth activity is opened on every resume.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshUserInfo()
        viewModel.refreshRechargeState()
        viewModel.refreshBalance()
        viewModel.refreshFollowList()
        viewModel.refreshMessageCount()
        viewModel.refreshNoticeInfo()
        viewModel.refreshWalletInfo()
        viewModel.refreshVipInfo()
        viewModel.refreshGuildInfo()
        if (ConstantCacha.isSwitchOpen && !ConstantCacha.isRecharge) {
            viewModel.refreshRechargeState()
        }
        if (UserInfoManager.getLoginModel()!!.isOpenAdolescent) {
            PRouter.openUrl(this, "/Youth/YouthModeActivity")
        }
        loadOrganizeUserType()
        UnreadMsgHelper.getInstance().refreshUnread()

        LogUtil.d("生命周期 onResume")
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending charge-dialog task, so it cannot show while the screen is paused;
        // the home tab selection or position listener posts it again.
        viewModel.stopRefresh()
        LogUtil.d("生命周期 onPause")
        handler.removeCallbacks(showDialogTask)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d("生命周期 onStop")
    }

    override fun onDestroy() {
        // Listeners and the EventBus subscription are removed before super.onDestroy, and game IM
        // is logged out, matching the login in initView.
        UserStatusMonitor.register(userStatusListener, false)
        IMManager.getInstance().registerLoginCallback(imLoginCallback, false)
        EventBus.getDefault().unregister(this)
        super.onDestroy()

        GameImManager.logout()

        LogUtil.d("生命周期 onDestroy")
    }

    override fun onBackPressed() {
        val player = ListEngineManager.getCurrentPlayer()
        // A fullscreen list player takes the back press first. Otherwise the task moves to the
        // background, so this activity is not finished.
        if (player != null && player.isFullScreen()) {
            player.exitFullScreen()
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onRestart() {
        super.onRestart()
        (fragments[0] as HomeFragment).checkCurrentPage()
        LogUtil.d("生命周期 onRestart")
    }

    /**
     * Filled only in initView; its order is the pager order.
     */
    private val fragments = ArrayList<Fragment>()


    /**
     * 停止旋转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotation(messageEvent: MessageEvent) {
        // Every MessageEvent reaches both subscribers on the main thread, and each acts only on
        // its own message string.
        if (messageEvent.message == "stopRotation") {
            LogUtil.d("停止旋转")
            rotationAnimator?.cancel()
        }
    }

    /**
     * 刷新工会信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshGuild(messageEvent: MessageEvent) {
        if (messageEvent.message == "refreshGuild") {
            LogUtil.d("刷新公会信息")
            // Reloads the guild user type when a "refreshGuild" event is posted.
            loadOrganizeUserType()
        }
    }


    /**
     * 账号状态改变监听
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel) {
        }

        override fun onLoginOut() {
            finish()
        }

        override fun onSwitch(loginData: LoginModel) {
            initAccountData()
        }
    }

    /**
     * 首页延时弹出充值弹框
     */
    var showDialogTask: Runnable = Runnable {
        // The conditions are checked when the task runs, not when it is posted, so a switch away
        // from home or a recharge within the 2 s stops the dialog. removeCallbacks matches this
        // exact Runnable instance.
        if (ConstantCacha.isShowChargeDialog && !ConstantCacha.isRecharge && homeTabSelected) {
            showLiverChargeDialog()
        }
    }
        set(value) {
            field = value
        }


    /**
     * IM登录监听
     */
    private val imLoginCallback = object : IMTIMCallBack {
        override fun onSuccess() {
            // A successful IM login joins the configured big group.
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
        }

        override fun onError(code: Int, desc: String) {
            // A failed login shows the description and error code, opens login and finishes this
            // activity.
            ToastUtil.show(
                AppCache.getContext(),
                StringBuilder().append(desc).append("\n错误码： ").append(code)
            )
            PRouter.openUrl(this@MainActivity, "/login/login")
            finish()
        }

    }


    /**
     * Stores the guild user type in GuildInfoManager, and the empty error consumer drops failures.
     * It is called from onResume, from page 1 selection and from the "refreshGuild" event.
     */
    fun loadOrganizeUserType() { //保存工会信息
        ReposityManager.getInstance().obtainRepository(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe({ result -> GuildInfoManager.updateOrganizeUserType(result) },
                { })
    }

    private fun initAccountData() {
        // The invite dialog is chosen only when invite info exists, auid is non-empty and not "0",
        // and is_jylive is 1. It then returns early, so the youth-mode date is not updated.
        if (UserInfoManager.getLoginModel()!!.jyInviteInfo != null
            && !TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.jyInviteInfo.auid)
            && UserInfoManager.getLoginModel()!!.jyInviteInfo.auid != "0"
            && UserInfoManager.getLoginModel()!!.jyInviteInfo.is_jylive == 1
        ) {
            InviteRoomDialog().show(supportFM)
            SpUtil.getInstance("lastliveRoome").putString("room", "")
            return
        }
        // Today's date, formatted as yyyy-MM-dd in the default time zone, is stored before the
        // comparison. So only the first call on a new day sees a different lastOpen; later calls
        // that day take the else branch.
        val lastOpen = SpUtil.getInstance("youth").getString("openTime", "2019-11-28")
        val todayTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
        LogUtil.d("lastOpen $lastOpen  todayTime $todayTime")
        SpUtil.getInstance("youth").putString("openTime", todayTime)
        val newX = UserInfoManager.getLoginModel()!!.isNewX
        // When isNewX is true, neither the youth dialog nor the anchor dialog appears. Otherwise
        // the anchor dialog shows after the youth dialog is dismissed on the first open of the
        // day, and directly on later opens.
        if (lastOpen != todayTime) {
            // 每天首次打开时提示青少年模式
            if (!newX) {
                YouthModeDialog.getInstance().show(supportFM)
                YouthModeDialog.getInstance().setClickDismiss(object : YouthModeDialog.ClickDismiss {
                    override fun onClickDismiss() {
                        if (UserInfoManager.getLoginModel()!!.isNewAnchorTJ) AnchorProposeDialog.newInstance().show(supportFM)
                    }
                })
            }
        } else if (!newX) {
            if (UserInfoManager.getLoginModel()!!.isNewAnchorTJ) AnchorProposeDialog.newInstance().show(supportFM)
        }
        SpUtil.getInstance("lastliveRoome").putString("room", "")
    }


    /**
     * Scales the view from 0.8 to 1.0 on both axes together over 500 ms as a press effect.
     */
    private fun animateTabView(view: View?) {
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f)
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.duration = 500
        animatorSet.start()
    }


    /**
     * Under dark mode the light-status-bar flag is left out, so status icons draw light; otherwise
     * they draw dark. Each branch first resets every tab through updateTabIcons, then highlights
     * one tab; an index outside 0 to 4 changes only the UI flags.
     */
    private fun updateTabSelection(index: Int) {
        if (DarkModeManager.isDarkMode()) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        } else {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }

        when (index) {
            0 -> {
                homeTabSelected = true
                updateTabIcons()
                ivHome.visibility = View.VISIBLE
                ivHomeUn.visibility = View.GONE
                ivHome.loadRes(R.drawable.botmenu_btn_live_a)
                ivHome.setAutoPlay(true)

                tvHome.setTextColor(resources.getColor(R.color.coloe_FF5F72))
                // Selecting home schedules the charge dialog only while the home fragment reports
                // the position, or before it has reported one.
                if (delayEnabled) {
                    handler.postDelayed(showDialogTask, 2000)
                }
            }
            1 -> {
                homeTabSelected = false
                loadOrganizeUserType()
                updateTabIcons()
                ivVideo.visibility = View.VISIBLE
                ivVideoUn.visibility = View.GONE
                ivVideo.loadRes(R.drawable.tab_btn_video_selected)
                ivVideo.setAutoPlay(true)

                tvVideo.setTextColor(resources.getColor(R.color.coloe_FF5F72))
            }
            2 -> {
                homeTabSelected = false
                UnreadMsgHelper.getInstance().refreshUnread()
                updateTabIcons()
                ivWish.visibility = View.VISIBLE
                ivWishUn.visibility = View.GONE
                ivWish.loadRes(R.drawable.tab_btn_wish_selected)
                ivWish.setAutoPlay(true)
                tvWish.setTextColor(resources.getColor(R.color.coloe_FF5F72))
            }
            3 -> {
                homeTabSelected = false
                updateTabIcons()
                ivMe.visibility = View.VISIBLE
                ivMeUn.visibility = View.GONE
                ivMe.loadRes(R.drawable.tab_btn_mine_selected)
                ivMe.setAutoPlay(true)
                tvMe.setTextColor(resources.getColor(R.color.coloe_FF5F72))
            }
            4 -> {
                homeTabSelected = false
                updateTabIcons()
                ivActive.visibility = View.VISIBLE
                ivActiveUn.visibility = View.GONE
                ivActive.loadRes(R.drawable.tab_btn_dynamic_selected)
                ivActive.setAutoPlay(true)
                tvActive.setTextColor(resources.getColor(R.color.coloe_FF5F72))
            }
        }
    }

    /**
     * 重置底部所有tab为未选中状态
     */
    fun updateTabIcons() {
        ivFootBack.setBackgroundResource(R.color.color_main_back)
        if (homeRefreshShown && ThemeConfig.isTabTheme) {
            ivHome.loadRes(themeConfig.liveUnRefreshIcon)
            ivHome.setAutoPlay(true)
        } else {
            ivHome.loadRes(themeConfig.liveIconUnselect)
            ivHome.setAutoPlay(true)
        }
        ivHome.visibility = View.GONE
        ivActive.visibility = View.GONE
        ivVideo.visibility = View.GONE
        ivWish.visibility = View.GONE
        ivMe.visibility = View.GONE
        ivHomeUn.visibility = View.VISIBLE
        ivActiveUn.visibility = View.VISIBLE
        ivVideoUn.visibility = View.VISIBLE
        ivWishUn.visibility = View.VISIBLE
        ivMeUn.visibility = View.VISIBLE
        tvHome.setTextColor(resources.getColor(R.color.color_999999))
        tvActive.setTextColor(resources.getColor(R.color.color_999999))
        tvVideo.setTextColor(resources.getColor(R.color.color_999999))
        tvWish.setTextColor(resources.getColor(R.color.color_999999))
        tvMe.setTextColor(resources.getColor(R.color.color_999999))
    }

    /**
     * 账号异常消息监听
     */
    fun initAbnormalListener() {
        // Each callback parses its content as JSON and acts only when the payload uid matches the
        // current user; JSONObject throws JSONException on malformed content.
        AbnirmityListenerImp.setListener(object : AbnormityListener {
            override fun accountForbidden(content: String) {
                val jsonObject = JSONObject(content)
                val uid = jsonObject.optString("uid")
                val type = jsonObject.optString("type")
                val contents = jsonObject.optString("contents")
                // A uid of -1 means no user, so the event is ignored.
                if (UserInfoBean.getUid() == -1) {
                    return
                }
                // Only type "0" forces login, using the pushed text or the default
                // prohibited-account string as the tip, then logs out with code 4.
                if (uid == UserInfoBean.getUid().toString() && type == "0") {
                    val tip = if (contents.isEmpty()) {
                        AppCache.getContext().getString(R.string.yout_account_prohibited_use)
                    } else {
                        contents
                    }
                    val postcard = ARouter.getInstance().build("/login/login")
                        .withString("tip", tip)
                    PRouter.route(ActivityManager.getInstance().currentActivity(), postcard)
                    EnvironmentConfig.onLogout(4)
                }
            }

            override fun refreshCosConfig(content: String) {
                val uid = JSONObject(content).optString("uid")
                if (UserInfoBean.getLoginModel() != null) {
                    // Reinitialises COS for the current user when the pushed uid matches the login
                    // model.
                    if (uid == "" + UserInfoBean.getLoginModel()!!.uid) {
                        KdingCosManager.init(AppCache.getContext(), UserInfoManager.getUserInfo()?.uid, true)
                    }
                }
            }

            override fun normalWaplogin(content: String) {
                val jsonObject = JSONObject(content)
                val uid = jsonObject.optString("uid")
                val showMsg = jsonObject.optString("showMsg")
                if (uid == UserInfoManager.getUserId().toString()) {
                    val exitTipDialog = CommonTipDialog.TipBuild()
                        .setContent(showMsg)
                        .isNeedCancelBtn(false)
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                PRouter.openUrl(ActivityManager.getInstance().currentActivity(), "/login/login")
                                EnvironmentConfig.onLogout(2)
                            }
                        })
                        .build()
                    // Requires the current activity to be a FinalVMActivity; the generic argument
                    // is erased at runtime, so only that type is checked. The dialog has no cancel
                    // button, and its button opens login and logs out with code 2.
                    val activity = ActivityManager.getInstance().currentActivity() as FinalVMActivity<MainViewModel>
                    exitTipDialog.show(activity.supportFragmentManager)
                }
            }

            override fun showMoneyAnimation(content: String) {
                val jsonObject = JSONObject(content)
                val uid = jsonObject.optString("uid")
                val contents = jsonObject.optString("contents")
                // The money animation shows only when the uid matches and a current activity
                // exists to host it.
                if (UserInfoBean.getUid().toString() == uid && ActivityManager.getInstance().currentActivity() != null) {
                    MoneyAnimationDialog(ActivityManager.getInstance().currentActivity(), false, contents).show()
                }
            }
        })
    }

    /**
     * Supplies the home tab icons that the refresh listener and updateTabIcons use.
     */
    val themeConfig = ThemeConfig()
    /**
     * Starts true, so the first home selection schedules the charge dialog before the home
     * fragment reports its position.
     */
    var delayEnabled = true
}
