/*
 * Hosts the home screen's tabbed ViewPager of sub-pages and its MagicIndicator tab strip, in
 * one-tab or four-tab form depending on ConstantCacha.multiTab. initData builds the page list and
 * wires page callbacks, and initView then binds pager, adapter and tab titles from that list. Page
 * selection drives tab recoloring, the first-charge lock that sends the user back to page 0, and a
 * delayed once-per-day invite dialog run by InviteRunnable. Listeners set by the host (refresh,
 * position, moment dialog) receive events forwarded from the sub-pages. Event-bus, user-status and
 * upload callbacks are registered over the lifecycle and removed in onDestroy.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.CYfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.LTfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.dialog.InviteFriendRoomDialog
import com.talbevia.live.event.EventCurrentFragment
import com.talbevia.live.widght.LastLiverRoom
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.ConfigBean
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.hapi.addiction.PreventAddictionView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.NewMomentFragment
import com.quararen.moment.dynamic.QiliaoIndicator
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.NewUploadMomentHelper
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.base.widget.SignView
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.customerservicemodule.CustomerserviceManager
import java.text.SimpleDateFormat
import java.util.Date
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebDialogFragment

class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener,
    ViewPager.OnPageChangeListener, NewUploadMomentHelper.UploadListenerWrap {

    /**
     * Always created in initData, but only added to the pager when multiTab is on; pauseHotPage
     * and resumeHotPage use it directly.
     */
    lateinit var hotHomePageFragment: HotHomePageFragment
    /**
     * Created in initData but never added to the pager; InviteRunnable reads its current live
     * model for the invite dialog.
     */
    lateinit var makeFriendsFragment: MkfRoomFragment
    lateinit var newMomentFragment: NewMomentFragment
    /**
     * Host callback for newMomentFragment's dialog request; it stays null until
     * setShowMomentDialog is called, and requests are then dropped.
     */
    private var showMomentDialog: ShowMomenDialog? = null
    /**
     * Must be set before any BaseHomeSubPage refreshes, because the forwarding listener built in
     * initData dereferences it with !!.
     */
    var refreshListener: RefreshListener? = null
    var positionListener: PositionListener? = null

    /**
     * One shared instance, so removeCallbacks can cancel whatever check onPageSelected has posted.
     */
    private val inviteRunnable = InviteRunnable()

    /**
     * Created on first use only; when the dialog fires its callback, the user is sent to the live
     * tab and into a random room.
     */
    private val firstChargeDialog: FirstChargeDialog by lazy {
        FirstChargeDialog().apply {
            this.callback = {
                loadRandomLive()
            }
        }
    }

    val themeConfig = ThemeConfig()
    /**
     * Titles for the four-tab layout; their order must match the order in which initData adds
     * fragments.
     */
    private val tabNames = arrayOf("动态", "直播", "聊天", "才艺")
    /**
     * The only title when multiTab is off, matching the single moment page.
     */
    private var singleTabNames = arrayOf("动态")
    private val fragments = ArrayList<Fragment>()

    /**
     * Last fade state reported by the hot page header; it starts at 1 and is overwritten through
     * onAlphaChanged.
     */
    var hotHeaderFadeState = 1
    override fun requestLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Only a switch reloads the config; login and logout are ignored here.
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {
        override fun onSwitch(loginData: LoginModel) {
            viewModel.loadConfig()

        }

        override fun onLogin(loginModel: LoginModel) {
        }

        override fun onLoginOut() {

        }
    }
    /**
     * Every title view made by navigatorAdapter is appended here, and refreshTabColors uses each
     * view's index in this list as its page number.
     */
    var titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Runs once for each newly selected page and applies, in order, the invite check, the charge
     * lock and tab colors, and then the position callback.
     */
    override fun onPageSelected(position: Int) {
        if (position == 4) {
            // A logged-in model is required here, since a null loginModel throws.
            val jyInviteInfo = UserInfoManager.loginModel!!.jyInviteInfo
            // Counts as invited only when auid is non-empty, not "0", and is_jylive is 1; the
            // daily invite is skipped in that case.
            val isInvitedForJylive =
                jyInviteInfo != null && !TextUtils.isEmpty(jyInviteInfo.auid) && jyInviteInfo.auid != "0" && jyInviteInfo.is_jylive == 1

            if (!isInvitedForJylive) {
                // The date is stored as yyyy-MM-dd text, so a plain string compare with today
                // decides whether the invite already ran today.
                val lastOpenDate = SpUtil.getInstance("invite").getString("openTime", "2019-11-28")
                val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
                if (lastOpenDate != currentDate) {
                    // The 3000 ms delay lets InviteRunnable recheck page and state before any
                    // dialog shows.
                    MainThreadHelper.postDelayed(inviteRunnable, 3000)
                }
            }
        } else {
            // Leaving the page cancels a pending invite, so a delayed run cannot show on another
            // tab.
            MainThreadHelper.post {
                cancelInviteCheck()
            }
        }
        // Example: chargeLockTabs true, isRecharge false, position 2 moves the pager back to page
        // 0 and opens the first-charge dialog; page 0 itself is never locked.
        if (ConstantCacha.chargeLockTabs && !ConstantCacha.isRecharge && position != 0) {
            requireView().findViewById<ViewPager>(R.id.vpHomePages).setCurrentItem(0)
            firstChargeDialog.show(childFragmentManager)
        } else if (position == 1 && hotHeaderFadeState == 0) {
            refreshTabColors()
        } else {
            refreshTabColors()
        }

        // The host is told true only for page 0 while firstTabFlag is set and no charge has been
        // made, and false otherwise.
        if (ConstantCacha.firstTabFlag && position == 0 && !ConstantCacha.isRecharge) {
            positionListener?.onPositionChanged(true)
        } else {
            positionListener?.onPositionChanged(false)
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Posting the cancel keeps it ordered after any posts already queued on the main thread.
     */
    override fun onPause() {
        super.onPause()
        MainThreadHelper.post { cancelInviteCheckOnPause() }
    }

    override fun onResume() {
        super.onResume()
        // The last joined room is kept as JSON under "room"; the "isShow" flag defaults to true
        // when never written.
        val lastLive = SpUtil.getInstance("lastliveRoome").getString("room", "")
        val isShowLastLiveRoom = SpUtil.getInstance("lastliveRoome").getBoolean("isShow", true)
        LogUtil.debug("lastLive $lastLive")
        if (!TextUtils.isEmpty(lastLive) && isShowLastLiveRoom) {
            requireView().findViewById<LastLiverRoom>(R.id.lastLiverRoom).visibility = View.VISIBLE
            // The stored JSON is parsed back into a LiveModel and bound to the banner so the user
            // can reopen that room.
            val liveModel = JsonUtil.fromJson(lastLive, LiveModel::class.java)
            requireView().findViewById<LastLiverRoom>(R.id.lastLiverRoom).bindData(liveModel, supportFM)
        } else {
            requireView().findViewById<LastLiverRoom>(R.id.lastLiverRoom).visibility = View.GONE
        }
        requireView().findViewById<SignView>(R.id.signView).refresh()
        // Registered on every resume, so moment upload results land in onSuccess and onError
        // below.
        NewUploadMomentHelper.setCallBack(this)
    }


    /**
     * Recolors the search icon and every tab title for the current page and dark mode; callers may
     * invoke it before the view exists or after it is gone.
     */
    fun refreshTabColors() {
        // Returns early when there is no view or no search button, so calls from sub-page
        // callbacks made at such times do nothing.
        if (view?.findViewById<View>(R.id.ivSearch) == null) return
        requireView().findViewById<ImageButton>(R.id.ivSearch)
            .setImageResource(themeConfig.searchIcon)

        val currentItem = requireView().findViewById<ViewPager>(R.id.vpHomePages).currentItem
        // The selected title gets the strong color (night or dark) and the others the muted one,
        // and normal and selected colors are reset to match the mode.
        titleViews.forEach {
            if (titleViews.indexOf(it) == currentItem) {
                if (DarkModeManager.isDarkMode()) {
                    it.setTextColor(resources.getColor(R.color.color_13_text_night))
                } else {
                    it.setTextColor(resources.getColor(R.color.color_dark))
                }
            } else {
                if (DarkModeManager.isDarkMode()) {
                    it.setTextColor(resources.getColor(R.color.color_12_text_night))
                } else {
                    it.setTextColor(resources.getColor(R.color.color_9B9B9B))
                }
            }
            if (DarkModeManager.isDarkMode()) {
                it.setNormalColor(resources.getColor(R.color.color_12_text_night))
                it.setSelectedColor(resources.getColor(R.color.color_13_text_night))
            } else {
                it.setNormalColor(resources.getColor(R.color.color_9B9B9B))
                it.setSelectedColor(resources.getColor(R.color.color_dark))
            }

        }
    }

    override fun observeLiveData() {

        viewModel.getConfigData().observe(this, Observer {
            // The config value must be non-null, because !! throws otherwise.
            handleConfig(it!!)
        })

    }

    /**
     * The daily draw entry is shown only when the config allows it, and the animated view is
     * hidden otherwise.
     */
    private fun handleConfig(bean: ConfigBean) {
        if (bean.isShowDailyDraw) {
            showDailyDraw()
        } else {
            requireView().findViewById<SimpleWebpView>(R.id.mainWebpView).visibility = View.GONE
        }
    }

    /**
     * Selects the live tab first, then asks for the "rm" list for this user and opens a random
     * room.
     */
    fun loadRandomLive() {
        requireView().findViewById<ViewPager>(R.id.vpHomePages).setCurrentItem(1)
        val liveReposity = ReposityManager.get().getRepo(LiveReposity::class.java)
        // The index range is capped at four: a list of 10 rooms picks index 0 to 3, and a list of
        // 2 picks 0 or 1.
        liveReposity.liveList(UserInfoManager.getUserId().toString(), "rm")
            .subscribe {
                // pick one of the first four rooms at random
                val liveModel = it[(0 until minOf(4, it.size)).random()]
                openLiveRoom(liveModel, it as ArrayList<LiveModel>)
            }
    }

    /**
     * Fetches the room's enter model from host uid and room id, and only on success routes to the
     * viewer screen; failures are only printed.
     */
    fun openLiveRoom(liveModel: LiveModel, list: ArrayList<LiveModel>) {
        val liveReposity = ReposityManager.get().getRepo(LiveReposity::class.java)
        liveReposity.getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            "",
            UserInfoManager.getUserId()
        ).subscribe({
            openViewerRoom(liveModel, list, it)
        }, {
            logError(it)
        })
    }

    private fun openViewerRoom(
        model: LiveModel,
        list: ArrayList<LiveModel>,
        enterModel: EntenModel
    ) {
        // The full list goes along as ROOM_LIST, and inFromFirstCharge marks this entry as coming
        // through the first-charge flow.
        val postcard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", model)
            .withSerializable("entenModel", enterModel)
            .withBoolean("inFromFirstCharge", true)
            .withSerializable("ROOM_LIST", list)
        PRouter.openPostcard(context, postcard, null)
    }


    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Shows the sign-in web page in a dialog owned by this fragment's child manager.
     */
    fun openSignInWeb() {
        val model = WebTransportModel()
        model.url = WebUrlConfig.SIGN_IN
        WebDialogFragment.newInstance().apply {
            setTransportModel(model)
            show(this@HomeFragment.childFragmentManager)
        }
    }

    /** A charge went through: the tabs and search that wait for the first charge open. */
    fun onChargeSuccess() {
        ConstantCacha.isRecharge = true
    }

    fun pauseHotPage() {
        hotHomePageFragment.pauseAdapters()
    }

    fun resumeHotPage() {
        hotHomePageFragment.resumeAdapters()
    }

    /**
     * Builds the page list and hooks up callbacks; it needs the view, and it must run before
     * initView, which sizes the pager from fragments.
     */
    override fun initData(argments: Bundle?) {
        hotHomePageFragment = HotHomePageFragment()
        makeFriendsFragment = MkfRoomFragment()
        newMomentFragment = NewMomentFragment()
        // The moment page is always page 0, which is the page the charge lock falls back to.
        fragments.add(newMomentFragment)
        // With multiTab on this gives four pages, matching tabNames; otherwise there is one page,
        // matching singleTabNames.
        if (ConstantCacha.multiTab) {
            fragments.add(hotHomePageFragment)
            fragments.add(LTfRoomFragment())
            fragments.add(CYfRoomFragment())
        }
        // Each BaseHomeSubPage forwards its refresh event to the host's refreshListener.
        fragments.forEach {
            if (it is BaseHomeSubPage) {
                it.setRefreshListener(object : BaseHomeSubPage.RefreshListener {
                    override fun onRefresh(refresh: Boolean) {
                        refreshListener!!.onRefresh(refresh)
                    }
                })
            }

        }
        // Stores the header fade state for onPageSelected and recolors the tabs whenever it
        // changes.
        hotHomePageFragment.setOnChangeListener(object : HotHomePageFragment.ChangeListener {
            override fun onAlphaChanged(fadeState: Int) {
                // Keeps the hot page header's fade state, which onPageSelected reads.
                hotHeaderFadeState = fadeState
                if (fadeState == 0) {
                    refreshTabColors()
                } else {
                    refreshTabColors()
                }
            }
        })
        // The sign view can open the sign-in web page, and its finish event is passed to the view
        // model.
        requireView().findViewById<SignView>(R.id.signView)
            .setOnCallback(object : SignView.CallBackSign {
                override fun openSignWeb() {
                    openSignInWeb()
                }

                override fun signOver() {
                    viewModel.onSignOver()
                }
            })
        // The moment page's dialog request is passed to the host-set showMomentDialog, if any.
        newMomentFragment.setShowMomentDialog(object : NewMomentFragment.ShowMomenDialog {
            override fun show() {
                showMomentDialog?.onShow()
            }

        })
    }

    fun setShowMomentDialog(showMomentDialog: ShowMomenDialog) {
        this.showMomentDialog = showMomentDialog
    }

    fun setOnRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    fun setOnPositionListener(positionListener: PositionListener) {
        this.positionListener = positionListener
    }


    /**
     * Binds the pager to the adapter and tab strip, chooses the start page, then listens for page
     * changes and loads config.
     */
    override fun initView(rootView: View) {
        // The anti-addiction view watches this fragment's lifecycle and is given the current user
        // id.
        lifecycle.addObserver(requireView().findViewById<PreventAddictionView>(R.id.pre_add))
        adjustStatusBarHeight()
        requireView().findViewById<PreventAddictionView>(R.id.pre_add)
            .setUid(UserInfoManager.getUserId().toString())
        // Setting the off-screen limit to the page count keeps every page alive, so switching tabs
        // does not rebuild them.
        requireView().findViewById<ViewPager>(R.id.vpHomePages).offscreenPageLimit =
            fragments.size
        val adapter = CommonPagerAdapter(fragments, supportFM)
        requireView().findViewById<ViewPager>(R.id.vpHomePages).adapter = adapter
        setupMagicIndicator()
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.miHomeTabs)
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById<ViewPager>(R.id.vpHomePages))
        // Page 1 exists only with multiTab on, so openSecondTab is meant for the four-tab layout.
        if (ConstantCacha.openSecondTab) {
            requireView().findViewById<ViewPager>(R.id.vpHomePages).currentItem = 1
        } else {
            requireView().findViewById<ViewPager>(R.id.vpHomePages).currentItem = 0
        }
        requireView().findViewById<ViewPager>(R.id.vpHomePages)
            .addOnPageChangeListener(this)
        viewModel.loadConfig()
        // Passing true registers the listener; onDestroy passes false to remove it.
        UserStatusMonitor.register(userStatusListener, true)

    }

    /**
     * Sets the spacer view to the system status bar height so content starts below it.
     */
    private fun adjustStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= 19) {
            val statusParams = requireView().findViewById<View>(R.id.view_home_status).layoutParams as RelativeLayout.LayoutParams
            statusParams.height = StatusBarUtil.getStatusBarHeight(activity)
            requireView().findViewById<View>(R.id.view_home_status).layoutParams = statusParams
        }
    }

    fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        // A pivot of 0.7 sets where in the strip the selected title is scrolled to.
        commonNavigator.setScrollPivotX(0.7f)
        commonNavigator.adapter = navigatorAdapter
        requireView().findViewById<MagicIndicator>(R.id.miHomeTabs).navigator = commonNavigator
    }

    /**
     * Count and titles follow the same multiTab flag as initData, so tabs and pages line up one to
     * one.
     */
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return if (ConstantCacha.multiTab) {
                tabNames.size
            } else {
                singleTabNames.size
            }
        }

        // Each call makes a new title view and adds it to titleViews; tapping it selects the page
        // at the same index.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ScaleTransitionPagerTitleView(context)
            if (ConstantCacha.multiTab) {
                titleView.text = tabNames[index]
            } else {
                titleView.text = singleTabNames[index]
            }

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            val padding = ViewUtil.dp2px(3f)
            titleView.setPadding(padding, 0, padding, 0)
            LogUtil.debug("getTitleView indexv--> $index")
            titleViews.add(titleView)
            titleView.setNormalColor(resources.getColor(R.color.color_9B9B9B))
            titleView.setSelectedColor(resources.getColor(R.color.color_dark))

            // Tapping a title moves the pager, which then runs onPageSelected.
            titleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.vpHomePages).currentItem = index }
            return titleView
        }

        // The underline indicator below the selected title is a QiliaoIndicator.
        override fun getIndicator(context: Context): IPagerIndicator {

            return QiliaoIndicator(context)

        }
    }

    /**
     * The search, publish and service buttons all send clicks to onClick.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageButton>(R.id.ivSearch)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivPublish).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivService).setOnClickListener(this)
    }

    /**
     * Each click is matched to its button by comparing the view against the button found by id.
     */
    override fun onClick(view: View?) {
        if (view == requireView().findViewById<ImageView>(R.id.ivPublish)) {
            val postcard = ARouter.getInstance().build("/Moment/MomentPublicActivity")
            PRouter.open(context, postcard)
        } else if (view == requireView().findViewById<ImageButton>(R.id.ivSearch)) {
            // When search is locked behind the first charge and no charge has been made, a new
            // first-charge dialog opens in place of search.
            if (ConstantCacha.chargeLockSearch && !ConstantCacha.isRecharge) {
                FirstChargeDialog().show(childFragmentManager)
                return
            }
            PRouter.openPath(requireContext(), "/search/search")
        } else if (view == requireView().findViewById<ImageView>(R.id.ivService)) {
            // A statistic is reported before the customer service chat opens, and its result is
            // not observed.
            val userReposity = ReposityManager.get().getRepo(UserReposity::class.java)
            userReposity.liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf").subscribe()

            val userInfo = UserInfoManager.getUserInfo()

            // The chat gets the user's id, nickname and avatar, plus device brand, build version,
            // app id and channel for the service staff.
            CustomerserviceManager.getInstance().startChat(
                this.context?.applicationContext, userInfo?.uid?.toString(),
                userInfo?.nickname,
                userInfo?.avatar,
                "",
                "官方客服",
                Utility.getPhoneBrand() + Utility.getBuildVersion(),
                "平台 ${BaseApplication.getAppId()}渠道 ${BaseApplication.getChanic()}"
            )
        }
    }

    /**
     * Refreshes only the visible page, and only when the shared need-refresh flag is set; the flag
     * is cleared first so other pages do not refresh for the same request.
     */
    fun checkCurrentPage() {
        val viewPager = view?.findViewById<ViewPager>(R.id.vpHomePages)
        if (null == viewPager) return
        val page = fragments[viewPager.currentItem]
        if (BaseHomeSubPage.isNeedRefresh && page is BaseHomeSubPage) {
            BaseHomeSubPage.setNeedRefresh(false)
            page.refresh()
        }
    }


    /**
     * Event-bus request to switch the pager to the page index carried in the event.
     */
    @Subscribe
    fun onEvent(message: EventCurrentFragment) {
        requireView().findViewById<ViewPager>(R.id.vpHomePages).currentItem = message.index

    }


    /**
     * Both cancel helpers remove the same pending InviteRunnable.
     */
    private fun cancelInviteCheck() {
        MainThreadHelper.removeCallbacks(inviteRunnable)
    }

    private fun cancelInviteCheckOnPause() {
        MainThreadHelper.removeCallbacks(inviteRunnable)
    }


    /**
     * Registered on the event bus in onCreate and unregistered in onDestroy, so events are
     * received for the fragment's whole lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    /**
     * Removes the event bus, sign view timer and user-status registrations that were made earlier
     * in the lifecycle.
     */
    override fun onDestroy() {
        unregisterEventBus(this)
        if (view?.findViewById<SignView>(R.id.signView) != null) view?.findViewById<SignView>(
            R.id.signView
        )?.stopTimer()
        UserStatusMonitor.register(userStatusListener, false)
        super.onDestroy()


    }

    /**
     * Handled on the main thread; for START_REFRESH_LIVE it refreshes the last-room banner, but
     * only while the banner is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(message: MessageEvent) {
        if (message.message.equals("START_REFRESH_LIVE")) {
            LogUtil.debug("refresh_last")
            if (requireView().findViewById<LastLiverRoom>(R.id.lastLiverRoom).isShown) {
                requireView().findViewById<LastLiverRoom>(R.id.lastLiverRoom).refresh()
            }
        }
    }

    /**
     * Starts the animated daily draw entry, whose tap records a bury point and opens the flower
     * draw page in a web dialog.
     */
    fun showDailyDraw() {
        LogUtil.debug("refresh_DAILY_DRAW")
        requireView().findViewById<SimpleWebpView>(R.id.mainWebpView).loadRes(R.drawable.day_lucy)
        requireView().findViewById<SimpleWebpView>(R.id.mainWebpView).setAutoPlay(true)
        requireView().findViewById<SimpleWebpView>(R.id.mainWebpView).setOnClickListener {
            BuryPointHelper.buryStatistic(BuryTypeConstant.HOME_DAILY_GIFT)
            val model = WebTransportModel()
            model.url = WebUrlConfig.FLOWER_DRAW
            model.burType = BuryTypeConstant.HOME_DAILY_GIFT
            val webDialog = WebDialogFragment.newInstance()
            webDialog.setTransportModel(model)
            webDialog.show(childFragmentManager)
        }
        val userReposity = ReposityManager.get().getRepo(UserReposity::class.java)
        // Reports that the daily draw entry was shown, with type "2" and tag "mrhl".
        userReposity.liveListStatistics(UserInfoManager.getUserId(), "2", "mrhl").subscribe()
    }

    /**
     * Tab colors are refreshed before the visibility change is passed to the base class.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            refreshTabColors()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Called by the host-set listener with the refresh value that a sub-page reports.
     */
    interface RefreshListener {
        fun onRefresh(refresh: Boolean)
    }

    /**
     * The value is true only in the case checked in onPageSelected for page 0.
     */
    interface PositionListener {
        fun onPositionChanged(inPosition: Boolean)
    }

    interface ShowMomenDialog {
        fun onShow()
    }


    /**
     * Posted by onPageSelected; by the time it runs the user may have left, so it checks the page
     * and resumed state again.
     */
    inner class InviteRunnable : Runnable {
        override fun run() {
            if (requireView().findViewById<ViewPager>(R.id.vpHomePages).currentItem == 4 && isResumed) {
                val openTime = SpUtil.getInstance("invite").getString("openTime", "2019-11-28")
                val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())

                // The date is checked again because another run may have shown the invite today in
                // the meantime.
                if (openTime != currentDate) {
                    val liveModel = makeFriendsFragment.getCurrentLiveModel()
                    if (liveModel != null) {
                        // Today's date is saved only when a live model exists, so a day with no
                        // room to invite to can try again later.
                        SpUtil.getInstance("invite").putString("openTime", currentDate)
                        val dialogFragment = InviteFriendRoomDialog()
                        dialogFragment.liveModel = liveModel
                        dialogFragment.show(supportFM)
                    }
                }
            }
        }
    }

    /**
     * Upload callbacks from NewUploadMomentHelper; a success shows a fixed toast, and an error
     * shows its reason after the base handling.
     */
    override fun onSuccess() {
        "发布成功".asToast()
    }

    override fun onError(reason: String) {
        super.onError(reason)
        reason.asToast()
    }
}
