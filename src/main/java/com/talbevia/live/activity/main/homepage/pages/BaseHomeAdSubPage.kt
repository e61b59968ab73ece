/*
 * Shows a pull-to-refresh list of live rooms for one channel and mixes native ad rows into it. The
 * view model's live data drives the page: loaded lists become type 0 rows handed to the refresh
 * helper, and room checks end in navigation, a prohibit dialog or a key dialog. Ad views are
 * fetched into the adViews queue by loadAd and placed by insertAdItems at every seventh row from a
 * per-channel offset. adPosition marks where the next scan resumes. The adapter is created in
 * initData and must exist before initView wires it up.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MultipleAnchorBean
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * 广告页面父类，涉及到原生广告的请求逻辑。
 *
 * 列表条目类型：0 为直播间，1 为广告
 */
abstract class BaseHomeAdSubPage<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>(),
    AdsHelper.OnLoadAdSimpleHandler, BaseHomeSubPage {

    companion object {


        /**
         * Kept in the companion, so one flag is shared by every page instance; only a load that is
         * not the first acts on it, and onAnchorsLoaded clears it after any load.
         */
        private var isScrollToTop: Boolean = false

        /**
         * 设置是否要更新顶部的标志
         */
        fun setScrollToTop(isTop: Boolean) {
            isScrollToTop = isTop
        }

        /**
         * 是否更新顶部
         */
         fun isScrollToTop(): Boolean {
            return isScrollToTop
        }


    }

    /**
     * Each of the five view-model streams maps to one handler below, observed with the fragment as
     * lifecycle owner.
     */
    override fun observeLiveData() {
        viewModel.liveListData.observe(this, Observer { onAnchorsLoaded(it) })
        viewModel.loadErrorData.observe(this, Observer { onLoadError() })
        viewModel.enterRoomData.observe(this, Observer { onEnterRoom(it) })
        viewModel.prohibitEnterData.observe(this, Observer { onProhibited() })
        viewModel.secretRoomData.observe(this, Observer { onSecretRoom(it) })
    }


    private fun onAnchorsLoaded(value: List<LiveModel>){
        // smartRefreshHelper is set in initView; a result arriving before then never reaches the
        // list, though the flags and loading dialog below are still reset.
        if (this::smartRefreshHelper.isInitialized) {

            if (!firstLoad && isScrollToTop()) {//非第一次加载并且要移动到第一条时
                TopSmoothScroller
                    .get()
                    .setTargetPosition(0)
                // The double-bang assumes the recycler has a layout manager; the shared
                // TopSmoothScroller instance is aimed at row 0 first.
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager!!
                    .startSmoothScroll(TopSmoothScroller.get())
            }
            anchorBeans = toAnchorBeans(value)
            smartRefreshHelper.onFetchDataFinish(anchorBeans)
            adPosition = 0
        }
        // Cleared whether or not the list was updated, so one request to scroll up only affects
        // the next load.
        setScrollToTop(false)
        firstLoad = false
        LoadingDialog.getInstance().cancelLoadingDialog()
        EventBus.getDefault().post(MessageEvent("stopRotation"))
        // Ads are inserted after the new rows reach the refresh helper. The load replaced the list
        // and adPosition was reset to 0 with it, so the scan starts over.
        if (ConstantCacha.ad
            && adViews.size > 0
        ) {
            insertAdItems()
        }

    }

    /**
     * Leaves the current rows in place and lets the helper show its error state; firstLoad is
     * cleared so a later fetch posts START_REFRESH_LIVE.
     */
    private fun onLoadError() {

        if (this::smartRefreshHelper.isInitialized) {
            smartRefreshHelper.onFetchDataError()
        }
        firstLoad = false
        LoadingDialog.getInstance().cancelLoadingDialog()

    }

    /**
     * Null values from enterRoomData are ignored.
     */
    private fun onEnterRoom(it: HomeSubPageViewModel.EnterRoomWrap?) {

        if (it != null) {
            gotoRoom(it)
        }

    }

    private fun onProhibited() {

        showProhibitDialog()//展示禁止进房弹窗

    }

    private fun onSecretRoom(value: LiveModel?){
        if (value != null) {
            showSecretDialog(value)
        }
    }

    /**
     * 当前列表数据
     */
    private var anchorBeans: ArrayList<MultipleAnchorBean> = arrayListOf()

    /**
     * 适配器
     */
    private lateinit var adapter: BaseQuickAdapter<MultipleAnchorBean, BaseViewHolder>
    /**
     * 广告展示帮助类
     */
    var newsFeedHelper: NewsFeedHelper? = null
    /**
     * 广告请求的次数
     */
    var adRequestCount = 0

    /**
     * 刷新帮助类
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MultipleAnchorBean>

    /**
     * 滚动监听
     */
    private var refreshListener: RefreshListener? = null



    /**
     * 是否是第一次加载数据
     */
    private var firstLoad = true

    /**
     * 获取通道的类型
     * gz / rm / lt / cy
     *
     */
    abstract fun getChannelType(): String

    /**
     * 创建适配器
     */
    abstract fun createAdapter(): BaseQuickAdapter<MultipleAnchorBean, BaseViewHolder>

    /**
     * 记录广告位置
     */
    var adPosition = 0

    /**
     * 广告展示集合
     */
    var adViews: ArrayList<View> = arrayListOf()

    /**
     * 请求广告
     */
    private fun loadAd() {
        // adRequestCount only changes in onAdClicked and onAdClosed, so requests stop after eleven
        // clicks without a close and resume once an ad is closed.
        if (adRequestCount > 10) {
            //次数超过10次不再请求
            return
        }
        //屏幕宽度
        val screenWidth = ScreenUtil.getScreenWidth()
        // Ad width follows the screen less 18: if px2dp gives 360, the requested size is 342 by 0.
        val adWidth = (ViewUtil.px2dp(screenWidth) - 18).toFloat()
        val adSize = arrayOf(adWidth, 0f)
        newsFeedHelper?.loadNativeAds(
            adSize, requireActivity(),
            { adView ->
                adView?.run {
                    adViews.add(this)
                    // Only when this was the first queued view is a second request made right
                    // away, so the queue aims to hold two.
                    if (adViews.size <= 1) {
                        loadAd()
                    }
                    // Placing waits for rows; with an empty list, onAnchorsLoaded does it when the
                    // list arrives.
                    if (this@BaseHomeAdSubPage.adapter.data.size > 0) {
                        insertAdItems()
                    }
                }
            },
            { view ->
                val adapter = this@BaseHomeAdSubPage.adapter
                // The second callback hands back a view to drop; the first adapter row whose
                // adView is that same object is removed, and nothing happens if none matches.
                val mutableList = adapter.data
                for (index in 0..mutableList.size - 1) {
                    val model: MultipleAnchorBean = mutableList[index]
                    if (model.adView == view) {
                        adapter.remove(index)
                        break
                    }
                }
            }
        )
    }

    /**
     * 刷新监听
     * 第一次加载不要更新位置
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        // The first fetch skips the refresh event; later ones, including those from refresh(),
        // post it before refreshing.
        if (!firstLoad) {
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }
        // Needs initView to have set smartRefreshHelper.
        smartRefreshHelper.refresh()
    }
    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }
    override fun initData(argments: Bundle?) {
        // The adapter is created here and used by initView, loadAd and insertAdItems, so this must
        // come first.
        adapter = createAdapter()
        adapter.setEnableLoadMore(false)
        if (ConstantCacha.ad) {
            val adUnit: String
            // Each known channel code picks an ad unit; any other code falls to else.
            when (getChannelType()) {
                "gz" -> {
                    adUnit = ""
                }
                "rm" -> {
                    adUnit = "YOUR_RM_AD_UNIT_ID"
                }
                "lt" -> {
                    adUnit = "YOUR_LT_AD_UNIT_ID"
                }
                "cy" -> {
                    adUnit = "YOUR_CY_AD_UNIT_ID"
                }
                else -> {
                    adUnit = ""
                }
            }
            // this is passed as the ad handler, which receives onAdClicked and onAdClosed; with
            // ads off newsFeedHelper stays null and loadAd's safe call does nothing.
            newsFeedHelper =
                NewsFeedHelper(requireContext(), lifecycle, adUnit, true, this)
            loadAd()
        }
    }

    /**
     * 转为 anchor beans
     */
    fun toAnchorBeans(models: List<LiveModel>): ArrayList<MultipleAnchorBean> {
        // Every model becomes a type 0 row with no ad view; an empty list yields an empty list.
        return ArrayList(models.map {
            MultipleAnchorBean(0, null, it)
        })
    }

    /**
     * 对应广告展示时间的广告事件
     */
    abstract fun onAdEvent(event: String)



    /**
     * 插入广告的下标
     */
    fun insertAdItems() {
        // Ads go at rows where index % 7 equals the offset: offset 4 gives rows 4, 11, 18; offset
        // 0 gives 0, 7, 14. Unlisted channels keep 0.
        var adOffset = 0
        when (getChannelType()) {
            "rm" -> {
                adOffset = 0
            }
            "lt" -> {
                adOffset = 4
            }
            "gz" -> {
                adOffset = 0
            }
            "cy" -> {
                adOffset = 4
            }
            else -> {
            }
        }
        val adInterval = 7 //一个大于6的奇数
        val start = adPosition
        // rowCount is read once, so rows pushed past it by inserts during this pass are not
        // scanned.
        val rowCount = adapter.data.size
        for (index in start until rowCount) {
            if (index % adInterval == adOffset) {
                // A slot that already holds an ad row (type 1) is passed over.
                if (adapter.data[index].type == 0) {
                    if (adViews.size <= 0) {
                        // With the queue empty, the slot is remembered and a request made; the ad
                        // callback calls back into this method, which resumes from this index.
                        adPosition = index
                        loadAd()
                        return
                    }
                    // Inserting at index shifts the live row there to index + 1, so the next scan
                    // starts after the new ad: an ad at 4 moves that row to 5.
                    adPosition = index + 1
                    adapter.addData(index, MultipleAnchorBean(1, this@BaseHomeAdSubPage.adViews.get(0)))

                    // Takes the head view, the same one just inserted.
                    consumeAdView()
                }
            }

        }
    }

    /**
     * 消耗广告
     */
    fun consumeAdView() {
        //移除顶部的广告view
        adViews.removeAt(0)
        // Refills when two or fewer views remain after the removal.
        if (adViews.size <= 2) {
            loadAd()
        }
    }

    /**
     * 广告關閉回调
     */
    override fun onAdClosed() {
        // A close resets the count, so loadAd may request again.
        adRequestCount = 0
    }

    /**
     * Clicks count toward the cap checked in loadAd.
     */
    override fun onAdClicked() {
        adRequestCount+=1
    }

    /**
     * 跳转到具体房间
     */
    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // The room list passed on holds only live rows in adapter order; ad rows are skipped.
        val list = adapter.data
        val liveList = arrayListOf<LiveModel>()
        // On gz only rooms whose online_live is "1" are listed; liveModel is assumed non-null for
        // every type 0 row.
        if (getChannelType() == "gz") {
            for (item in list) {
                if (item.type == 0
                    && item.liveModel!!.online_live == "1") {
                    liveList.add(item.liveModel!!)
                }
            }
        } else {
            for (item in list) {
                if (item.type == 0) {
                    liveList.add(item.liveModel!!)
                }
            }
        }
        // The chosen room, its entry data, the channel code, the first-charge flag and the room
        // list travel as extras on the route.
        var postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.enterModel)
            .withSerializable("fromType", getChannelType())
            .withBoolean("inFromFirstCharge", ConstantCacha.inFromFirstCharge)
            .withSerializable("ROOM_LIST", liveList)
        // Navigation failures are only logged; success needs no action.
        PRouter.navigation(context, postcard, object : PRouterCallBack {
            override fun onError(type: PRouterCallBack.TYPE?, msg: String?) {
                LogUtil.e(msg)
            }

            override fun onSuccess() {
            }
        })
    }

    override fun initView(rootView: View) {

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val emptyView = requireView().findViewById<IEmptyView>(R.id.emptyView)

        // The loader resets adPosition before asking the view model for this channel's list, so a
        // reload rescans for ad slots from the top.
        smartRefreshHelper = SmartRefreshHelper(
            adapter, recyclerView, refreshLayout, emptyView, 0, 0, false
        ) {
            adPosition = 0
            viewModel.loadLiveList(getChannelType())
        }
        // 点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
           val bean = this@BaseHomeAdSubPage.adapter.data[position]
            //判断是否是直播间
            if (bean.type == 0) {
                // Only live rows start a check; its outcome comes back through enterRoomData,
                // prohibitEnterData or secretRoomData.
                viewModel.checkEnterRoom(
                   bean.liveModel!!
               )
           }
        }
        // 关闭广告
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if(view.id == R.id.ivCloseAds){
                    // Tapping an ad's close button removes that row; adPosition is not adjusted.
                    adapter.remove(position)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Only when scrolling stops or settles is the first attached child's adapter
                    // position read; any position other than 0 reports that the list has left the
                    // top.
                    RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_SETTLING -> {
                        val topView = recyclerView.layoutManager!!.getChildAt(0)
                        if (topView != null) {
                            val pos = recyclerView.layoutManager!!.getPosition(topView)
                            getRefreshListener()?.onScrollTopChanged(pos != 0)
                        }
                    }
                }  //判断第一条是否已离开顶部
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }
        })

    }

    /**
     * 设置滚动监听层
     */
    fun setRefreshListener(refreshListener: RefreshListener?) {
        this.refreshListener = refreshListener
    }

    /**
     * 滚动监听回调
     */
    /** The home screen hears whether the list has left its top. */
    override fun setRefreshListener(refreshListener: BaseHomeSubPage.RefreshListener) {
        // Wraps the home screen's listener so scroll-top changes arrive as onRefresh calls with
        // the same flag.
        setRefreshListener(object : RefreshListener {
            override fun onScrollTopChanged(scrollToTop: Boolean) = refreshListener.onRefresh(scrollToTop)
        })
    }

    fun getRefreshListener(): RefreshListener? {
        return refreshListener
    }

    /**
     * 滚动监听回调
     */
    fun setRefreshListenerNonNull(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    /**
     * 显示禁止進房屏幕
     */
    protected fun showProhibitDialog() {
        val dialog = CommonTipDialog.TipBuild()
            .setTittle(requireActivity().getString(R.string.dailog_prohibit_goin))
            .setContent(requireActivity().getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)//不显示取消按钮
            .build()
        dialog.show(supportFM)
    }

    /**
     * 显示输入秘钥界面
     */
    protected fun showSecretDialog(liveModel: LiveModel) {
        val dialog = SecretDialog()
        // The key dialog only shows if supportFM exists; a String returned by its positive button
        // is sent with the room to enterSecretRoom.
        supportFM?.let {
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, obj: Any) {
                    if (obj is String) {
                        viewModel.enterSecretRoom(liveModel, obj)
                    }
                }
            })
            dialog.show(it)
        }
    }

    /**
     * 正常刷新页面
     */
    override fun refresh() {
        // Goes through lazyFetcher, so a refresh after the first load also posts
        // START_REFRESH_LIVE.
        lazyFetcher(null)
    }

    protected fun emptyHook() {
    }

    open fun extraHook() {
    }

    /**
     * Receives true once the first attached row is not row 0, and false when row 0 is back at the
     * top.
     */
    interface RefreshListener {
        /**
         * @param scrollToTop 第一条是否已离开顶部
         */
        fun onScrollTopChanged(scrollToTop: Boolean)
    }

}
