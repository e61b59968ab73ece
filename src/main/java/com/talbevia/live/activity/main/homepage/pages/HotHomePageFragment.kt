/*
 * Runs the hot tab of the home page: a two-column staggered list of anchors whose header holds a
 * banner, two fixed two-column grids, a horizontal strip of new recommendations and a marquee.
 * initView builds every view and adapter and wires the click and scroll listeners. observeLiveData
 * pushes each view-model emission into the matching adapter or view. A click stores roomSource and
 * calls viewModel.enterRoom, and gotoRoom then builds the room list for that source and navigates.
 * The transition charge offer depends on avatarLiveList emissions, ConstantCacha flags, enterList
 * and the hasCharge callback.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.IndicatorItemAdapter
import com.talbevia.live.activity.main.wish.ReItemDecoration
import com.talbevia.live.activity.main.homepage.adapter.MultipleAnchorBean
import com.talbevia.live.activity.main.homepage.adapter.MultipleHotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.HomeTextBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.ibanner.Banner
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.ut.ViewUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.TranceChargeDialog
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.BannerMeHolderCreator
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.TextMarView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements TranceChargeDialog.ChargeCallback so the transition dialog can report a completed
 * charge through hasCharge.
 */
class HotHomePageFragment : BaseHomeAdSubPage<HomeSubPageViewModel>(), TranceChargeDialog.ChargeCallback {

    val themeConfig = ThemeConfig()
    // 单个房间进入的的房间列表
    lateinit var enterList: ArrayList<LiveModel>
    /**
     * 0 means the click came from the grids or the main list, and 1 means it came from the new
     * recommendation strip; gotoRoom reads it to choose the room list and fromType.
     */
    private var roomSource = 0
    /**
     * Stays null until a listener is set; the scroll listener skips notifications while it is
     * null.
     */
    var changeListener: ChangeListener? = null

    private var switchView: View? = null

    /**
     * anchorAdapter is assigned only here, so initView, gotoRoom and the pause and resume helpers
     * need this to have run before them.
     */
    override fun createAdapter(): BaseQuickAdapter<MultipleAnchorBean, BaseViewHolder> {
        anchorAdapter = MultipleHotAnchorAdapter()
        return anchorAdapter
    }

    private lateinit var anchorAdapter: MultipleHotAnchorAdapter
    private lateinit var marqueeView: TextMarView<HomeTextBean>

    // 马上就送
    private lateinit var adapterTop: HotAnchorAdapter

    //精彩心动
    private lateinit var adapterBottom: HotAnchorAdapter

    /**
     * The same list instance is cleared and refilled on each marquee emission, so the marquee
     * always receives this one object.
     */
    val marqueeList: MutableList<HomeTextBean> = arrayListOf()


    /**
     * 重写父类监听方法,此处添加自己特有的监听
     */
    override fun observeLiveData() {
        super.observeLiveData()

        // A null emission is ignored and leaves the banner as it is, while an empty list hides it.
        viewModel.bannerList().observe(this) {
            if (it == null) return@observe
            when {
                it.isEmpty() -> {
                    banner?.visibility = View.GONE
                }
                else -> {
                    banner?.visibility = View.VISIBLE
                    banner?.updateData(it)
                }
            }
        }

        viewModel.switchData().observe(this) {
            if (it != null) {
                switchView?.visibility = if (it.isSwitchs) View.VISIBLE else View.GONE
            }
        }
        // Both the new data and an explicit full rebind are applied to the top grid.
        viewModel.topAnchorList().observe(this) {
            adapterTop.setNewData(it)
            adapterTop.notifyDataSetChanged()

        }

        viewModel.bottomAnchorList().observe(this) {
            adapterBottom.setNewData(it)
        }
        // An empty list hides the whole recommendation block, including its title area, instead of
        // showing an empty strip.
        viewModel.newRecomList().observe(this) {
            if (it == null) return@observe
            when {

                it.isEmpty() -> {
                    newRecomLayout?.visibility = View.GONE
                }
                else -> {
                    newRecomLayout?.visibility = View.VISIBLE
                    newrecomAdapter.setNewData(it)
                }
            }
        }

        viewModel.marqueeTextList().observe(this, Observer<List<HomeTextBean>> {
            marqueeList.clear()
            marqueeList.addAll(it!!)
            // Colours are reset before the new list starts, on every emission.
            marqueeView.initColor()
            marqueeView.startWithList(marqueeList)
        })

        /**
         * 单个房间进入的转换监听
         */
        viewModel.avatarLiveList().observe(this) { avatarLiveList ->
            if (avatarLiveList.is_transition == "1") {
                // The flag is set before tranceChargeOpen is checked. If the offer switch is off,
                // needTranceCharge stays true and enterList is left untouched.
                ConstantCacha.needTranceCharge = true
                if (ConstantCacha.tranceChargeOpen && ConstantCacha.needTranceCharge) {
                    enterList.clear()
                    // With an empty room list the offer is dropped: the flag goes back to false
                    // and no dialog is shown.
                    if (avatarLiveList.list.size > 0) {
                        enterList.addAll(avatarLiveList.list)
                        // A copy: clearing enterList on a later emission leaves the offer's rooms.
                        ConstantCacha.configRoomList = ArrayList(enterList)

                        // The single dialog instance is shown only if it is not already added, so
                        // repeated emissions cannot stack it. The fragment reports "0" after
                        // showing it and "1" later in hasCharge.
                        if (!tranceChargeDialog.isAdded) {
                            tranceChargeDialog.show(getSupportFM())
                            tranceChargeDialog.setCallback(this)
                            viewModel.updateTransition("0")
                        }

                    } else {
                        ConstantCacha.needTranceCharge = false
                    }
                }
            } else {
                // Any is_transition value other than "1" empties enterList, so gotoRoom then sends
                // an empty CONFIG_ROOM_LIST.
                enterList.clear()
                ConstantCacha.needTranceCharge = false
            }
        }
    }

    /**
     * Reloads the lists and broadcasts START_REFRESH_LIVE; refresh calls this with a null bundle.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.refreshList()
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    /**
     * Only the "refresh" message reloads the lists; any other message is just logged.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        LogUtil.debug("收到刷新消息1")
        when (messageEvent.message) {
            "refresh" -> {
                viewModel.refreshList()
            }
        }
    }

    /**
     * 默认监听消息的初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, the whole fragment lifetime, so refresh events
        // are handled even while the view is off screen.
        registEventBus(this)
    }

    /**
     * 页面销毁时 注销消息
     */
    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    /**
     * 重写Base 类方法，简单点儿
     */
    override fun onAdEvent(event: String) {

    }

    /**
     * 界面初始化
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        // enterList and both dialogs are created here, so observers and onResume that touch them
        // must run after initView.
        enterList = arrayListOf()
        firstChargeDialog = FirstChargeDialog()
        tranceChargeDialog = TranceChargeDialog()
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        (view?.findViewById<View>(R.id.recycler_view) as RecyclerView).layoutManager = manager
        // recycler_view is passed only for layout params with attachToRoot false; addHeaderView
        // later attaches the header to the anchor adapter.
        val headerView = LayoutInflater.from(context).inflate(R.layout.layout_hot_page_header, view?.findViewById<ViewGroup>(R.id.recycler_view), false)
        banner = headerView.findViewById(R.id.bannerView)
        banner!!.setIndicatorAdapter(IndicatorItemAdapter(mContext!!))
        banner?.apply {
            val params = this.getIndicatorParams()
            // Raises the banner's page indicator 2 dp above the banner's bottom edge.
            params.bottomMargin = ViewUtil.dp2px(2f)
            this.setIndicatorParams(params)
        }
        newRecomLayout = headerView.findViewById<View>(R.id.newrecomlayout) as ConstraintLayout
        topRecycler = headerView.findViewById(R.id.recyclertop)
        val managerTop = GridLayoutManager(context, 2)
        topRecycler?.layoutManager = managerTop
        topRecycler?.addItemDecoration(ReItemDecoration())
        adapterTop = HotAnchorAdapter()
        // The top grid uses show type 0 and the bottom grid uses show type 1.
        adapterTop.setShowType(0)
        adapterTop.bindToRecyclerView(topRecycler)
        bottomRecycler = headerView.findViewById(R.id.recyclerbottom)
        val managerBottom = GridLayoutManager(context, 2)
        bottomRecycler?.layoutManager = managerBottom
        bottomRecycler?.addItemDecoration(ReItemDecoration())
        adapterBottom = HotAnchorAdapter()
        adapterBottom.bindToRecyclerView(bottomRecycler)
        adapterBottom.setShowType(1)


        recycler = headerView.findViewById(R.id.recycler)
        recycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler?.addItemDecoration(NewRecomItemDecoration())

        newrecomAdapter = NewrecomAdapter()
        recycler?.adapter = newrecomAdapter

        banner?.setHolderCreator(BannerMeHolderCreator())

        // The header is added before the adapter is bound, so it appears as the first row of the
        // staggered list.
        anchorAdapter.addHeaderView(headerView)
        anchorAdapter.bindToRecyclerView(view?.findViewById(R.id.recycler_view))
        // The anchor adapter observes the fragment lifecycle, in addition to the explicit
        // pauseAdapters and resumeAdapters calls.
        lifecycle.addObserver(anchorAdapter)
        (view?.findViewById<View>(R.id.recycler_view) as RecyclerView).addItemDecoration(GridItemDecoration())
        anchorAdapter.setOnItemClickListener { adapter, view, position ->
            val item = anchorAdapter.data[position].liveModel()
            // If the item has no live model the click does nothing.
            item?.apply {
                roomSource = 0
                viewModel.enterRoom(this)
            }
        }

        adapterTop.setOnItemClickListener { adapter, view, position ->
            position.takeIf { it >= 0 }?.run {
                val liveModel = adapterTop.data[position]
                roomSource = 0
                // When the first-recharge guide is on, the user has not recharged and is not a
                // manager, the first two cells (positions 0 and 1) open FirstChargeDialog instead
                // of the room. For example, position 2 still enters normally.
                // UserInfoManager.userInfo must already be loaded at this point.
                if (ConstantCacha.firstRechargeGuideSwitch && !ConstantCacha.isRecharge) {
                    if (!UserInfoManager.userInfo!!.isManager) {
                        if (position == 0 || position == 1) {
                            if (!firstChargeDialog.isAdded) {
                                firstChargeDialog.show(requireFragmentManager())
                            }
                            return@setOnItemClickListener
                        }
                    }
                }
                viewModel.enterRoom(liveModel)
            }
        }

        /**
         * 精彩心动
         */
        adapterBottom.setOnItemClickListener { adapter, view, position ->
            adapterBottom.data.get(position).apply {
                // Both grids and the main list share source 0, so gotoRoom builds the same
                // combined list for them.
                roomSource = 0
                viewModel.enterRoom(this)
            }

        }

        //最新推荐
        newrecomAdapter.setOnItemClickListener { adapter, view, position ->
            newrecomAdapter.data.get(position).apply {
                roomSource = 1
                viewModel.enterRoom(this)
                // The statistic is recorded after the room request, and only for the
                // recommendation strip.
                BuryPointHelper.buryStatistic(BuryTypeConstant.HOME_RECOM_LIVEROOM)
            }
        }

        //滚动监听
        (view?.findViewById<View>(R.id.recycler_view) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Reports whether the first visible child is past position 0, then fades the header
            // background over the first 1500 px of scrolling.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val itemView0 = recyclerView.layoutManager?.getChildAt(0)
                if (itemView0 != null) {
                    val position = recyclerView.layoutManager?.getPosition(itemView0)
                    getRefreshListener()?.onScrollTopChanged(position == null || position != 0)
                }
                val itemView = recyclerView.layoutManager?.getChildAt(0)
                if (itemView != null) {
                    val position = recyclerView.layoutManager?.getPosition(itemView)
                    getRefreshListener()?.onScrollTopChanged(position == null || position != 0)
                    val scrolledHeight = scrollOffset(recyclerView)
                    val alpha: Float
                    // Fading applies only while the first child is position 0. For example, a
                    // scroll of 600 gives alpha 1 - 600/1500 = 0.6, and a scroll past 1500 gives
                    // 0.
                    if (scrolledHeight <= 1500 && position!! < 1) {
                        alpha = 1f - scrolledHeight / 1500f
                        (view?.findViewById<View>(R.id.iv_back) as ImageView).alpha = alpha // 背景图变透明
                        (view?.findViewById<View>(R.id.webp_back) as SimpleWebpView).alpha = alpha // 背景图变透明
                        if (changeListener != null) {
                            changeListener ?: return
                            // fadeState 0 is sent on every scroll event inside the fade range, not
                            // only when the state changes.
                            changeListener?.onAlphaChanged(0)
                        }
                    } else {
                        (view?.findViewById<View>(R.id.iv_back) as ImageView).alpha = 0f // 背景图变透明
                        (view?.findViewById<View>(R.id.webp_back) as SimpleWebpView).alpha = 0f // 背景图变透明
                        if (changeListener != null) {
                            // fadeState 1 is likewise repeated on every scroll event beyond the
                            // range.
                            changeListener?.onAlphaChanged(1)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            // 获取滑过的距离
            fun scrollOffset(recyclerView: RecyclerView): Int {
                // The offset is the first visible position times that view's height, minus its
                // top, which assumes equal item heights. At position 0 with top -300 it returns
                // 300. Any layout manager other than StaggeredGridLayoutManager yields 0.
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    // Index 0 takes the first visible position of the first span only.
                    val firstPosition = layoutManager.findFirstVisibleItemPositions(null)[0]
                    val firstVisibleChildView = layoutManager.findViewByPosition(firstPosition)
                    val itemHeight = firstVisibleChildView!!.height

                    return firstPosition * itemHeight - firstVisibleChildView.top
                }
                return 0
            }
        })
        // Data is requested only after every adapter and listener is wired, so the first emissions
        // have somewhere to go.
        viewModel.initHeaderData()

        viewModel.initPageData()
    }

    override fun getChannelType(): String {
        // Matches the default fromType that gotoRoom sends for source 0.
        return "rm"
    }

    /**
     * For source 0 the room list is the top grid, then the bottom grid, then the main-list entries
     * of anchor type 0, in that order, with fromType "rm". For source 1 it is the recommendation
     * strip with fromType "xr". Any other source gives an empty list with "rm".
     */
    override fun gotoRoom(enterRoomWrap: HomeSubPageViewModel.EnterRoomWrap) {

        val roomList = arrayListOf<LiveModel>()
        //1 最新推荐 0 精彩心动
        var fromType = "rm"
        if (roomSource == 0) {
            roomList.addAll(adapterTop.data)
            roomList.addAll(adapterBottom.data)
            anchorAdapter.data.forEach {
                if (it.anchorType() == 0) {
                    // Entries of anchor type 0 must carry a live model, since it is
                    // force-unwrapped here.
                    roomList.add(it.liveModel()!!)
                }
            }
        } else if (roomSource == 1) {
            roomList.addAll(newrecomAdapter.data)
            fromType = "xr"
        }

        val postcard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", enterRoomWrap.liveModel())
            .withSerializable("entenModel", enterRoomWrap.enterModel())
            .withSerializable("fromType", fromType)
            .withBoolean("inFromFirstCharge", ConstantCacha.inFromFirstCharge)
            .withSerializable("ROOM_LIST", roomList)
            .withSerializable("CONFIG_ROOM_LIST", enterList)

        // A navigation error is only logged, and the user stays on this page.
        PRouter.navigate(context, postcard, object : PRouterCallBack {
            override fun onError(type: PRouterCallBack.TYPE?, result: String?) {
                LogUtil.e(result)
            }

            override fun onFinish() {
            }

        })
    }

    override fun refresh() {
        // A manual refresh therefore also reposts START_REFRESH_LIVE.
        lazyFetcher(null)
    }

    /**
     * Called back by TranceChargeDialog after a charge. It reports "1" to the view model and
     * clears the flag, so the offer is not raised again until avatarLiveList sets it.
     */
    override fun hasCharge() {
        viewModel.updateTransition("1")
        ConstantCacha.needTranceCharge = false
    }

    override fun onNoData() {

    }

    override fun onResume() {
        super.onResume()
        // The first-charge state is queried on every resume until isRecharge becomes true.
        if (!ConstantCacha.isRecharge) {
            viewModel.checkFirstCharge()
        }
        // Rebinds the top grid on every resume; this relies on initView having created adapterTop.
        adapterTop.notifyDataSetChanged()
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_hot_home
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Resumes all three anchor adapters; all three must already exist, so call it only after
     * initView.
     */
    fun resumeAdapters() {
        anchorAdapter.resume()
        adapterBottom.resume()
        adapterTop.resume()
    }

    /**
     * The counterpart of resumeAdapters, pausing the same three adapters.
     */
    fun pauseAdapters() {
        anchorAdapter.pause()
        adapterBottom.pause()
        adapterTop.pause()
    }

    /**
     * Has the same effect as assigning the public changeListener field directly.
     */
    fun setOnChangeListener(changeListener: ChangeListener) {
        this.changeListener = changeListener
    }

    /**
     * A single instance, created in initView, so the isAdded check in the observer can see whether
     * it is already showing.
     */
    lateinit var tranceChargeDialog: TranceChargeDialog
    /**
     * A single instance reused across clicks, for the same isAdded check in the top grid's click
     * handler.
     */
    private lateinit var firstChargeDialog: FirstChargeDialog
    private var banner: Banner? = null
    private var topRecycler: MaxRecyclerView? = null
    private var bottomRecycler: MaxRecyclerView? = null
    private var recycler: MaxRecyclerView? = null
    private lateinit var newrecomAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private var newRecomLayout: ConstraintLayout? = null
    private var pendingText = ""

    /**
     * fadeState is 0 while the header background is fading and 1 once it is fully transparent.
     */
    interface ChangeListener {
        fun onAlphaChanged(fadeState: Int)
    }
}
