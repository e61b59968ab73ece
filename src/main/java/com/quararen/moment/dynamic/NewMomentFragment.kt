/*
 * Shows a two-column staggered feed of moments loaded page by page through DynamicVm, with moments
 * the user has hidden filtered out and native feed ads placed at fixed positions. The refresh
 * helper's page callback calls viewModel.loadMoments, and the result comes back through the
 * observer in observeLiveData. The observer reloads the hidden-id set, filters the page, hands it
 * to smartRefreshHelper and then calls insertAds. loadAds fills the adViews buffer and insertAds
 * draws from it, with adInsertPosition recording where the next scan resumes. initView must run
 * before any result arrives, because momentList and smartRefreshHelper are lateinit and are set
 * there.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.MomentModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.MultipleMomentBean
import com.quararen.moment.dynamic.adapter.MultipleMomentListAdapter
import com.talbevia.live.activity.main.wish.ReItemDecoration
import com.quararen.prouter.PRouter
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.LiverChargeDialog
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartMultipleRefreshHelper
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.MyLiveData
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_new_moment.*

class NewMomentFragment : BaseFragment<DynamicVm>(), AdsHelper.OnLoadAdSimpleHandler {
    // Holds only moments, never ads. It is cleared when lastId is "0" and then grows by each
    // filtered page.
    lateinit var momentList: ArrayList<MomentModel>
    lateinit var firstChargeDialog: FirstChargeDialog
    lateinit var liverChargeDialog: LiverChargeDialog
    lateinit var mNewsFeedHelper: NewsFeedHelper
    val momentAdapter: MultipleMomentListAdapter by lazy { MultipleMomentListAdapter() }
    lateinit var smartRefreshHelper: SmartMultipleRefreshHelper<MultipleMomentBean>
    // Snapshot of the adapter contents taken just before a new page is appended. Its size marks
    // where earlier items end.
    var adItems: ArrayList<MultipleMomentBean> = ArrayList()
    // Buffer of loaded ad views that have not been placed yet. insertAds always uses index 0
    // first.
    var adViews: ArrayList<View> = ArrayList()
    // Copied from the latest successful response and passed to the detail screen as a string.
    var isFake = 0
    // Stays null until the first readSet call. The observer dereferences it with !!, so readSet
    // has to run before the filter loop.
    var hiddenIds: HashSet<String>? = null
    // Caps the moment dialog at 3 showings for each fragment instance.
    var momentDialogShowCount = 0
    var loadCount = 0
    private var showMomentDialog: ShowMomenDialog? = null
    var extraView: View? = null

    override fun requestLayoutId(): Int {
        return R.layout.fragment_new_moment
    }

    override fun observeLiveData() {
        // A null LastIdModel is reported as a fetch error. Any other value is filtered and
        // appended.
        viewModel.momentLiveData().observe(this, Observer { lastIdModel: LastIdModel? ->
            readSet()
            if (lastIdModel == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                // When lastId is "0", momentList is rebuilt from scratch. The dialog below is
                // skipped for both "0" and "-1".
                if (viewModel.lastId() == "0") {
                    momentList.clear()
                }
                if (viewModel.lastId() != "0" && viewModel.lastId() != "-1") {
                    if (ConstantCacha.momentDialogEnabled && !ConstantCacha.isRecharge && momentDialogShowCount < 3) {
                        momentDialogShowCount++
                        showMomentDialog?.show()
                    }
                }
                //获取数据
                val list = lastIdModel.list.toMutableList()
                val shields = mutableListOf<MomentModel>()
                for (moment in list) {
                    // Uses Iterable.indexOf on the set, so each lookup scans the whole set.
                    val idx = hiddenIds!!.indexOf(moment.id)
                    if (idx != -1) {
                        shields.add(moment)
                    }
                }
                // Hidden moments are collected first and removed afterwards, so the list is not
                // changed while the loop iterates over it.
                list.removeAll(shields)
                momentList.addAll(list)
                val multipleMomentBeans = toMultipleBeans(list)
                adItems.clear()
                // On the first load this snapshot is empty, so insertAds is skipped here. Ads
                // still arrive later through the loadAds success callback.
                adItems.addAll(momentAdapter.data)
                // The second argument reports whether more pages exist. It is false once the
                // response's last_id is "-1".
                smartRefreshHelper.onFetchDataFinish(multipleMomentBeans, lastIdModel.last_id != "-1")
                LogUtil.e("adsList:$adItems,momentAdapter.data.siz:${momentAdapter.data.size}")
                if (adItems.size > 0 && ConstantCacha.ad) {
                    insertAds()
                }
            }
            if (lastIdModel != null) {
                isFake = lastIdModel.is_fake
            }
        })
    }

    fun setShowMomentDialog(showMomentDialog: ShowMomenDialog) {
        this.showMomentDialog = showMomentDialog
    }

    override fun initData(argments: Bundle?) {
        // Passes this fragment as the load handler, so the callbacks onAdLoadSuccess and
        // onAdLoadFailed drive loadAttempts.
        mNewsFeedHelper = NewsFeedHelper(requireContext(), lifecycle, "YOUR_NEWS_FEED_AD_ID", true, this)
        if (ConstantCacha.ad)
            loadAds()
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadMoments(0, "hot")
    }

    override fun initView(rootView: View) {
        firstChargeDialog = FirstChargeDialog()
        liverChargeDialog = LiverChargeDialog()
        // Both charge dialogs respond the same way: they open a randomly chosen live room.
        liverChargeDialog.setCallback {
            loadLiveList()
        }
        firstChargeDialog.setCallback {
            loadLiveList()
        }
        momentList = ArrayList()
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvMomentList.adapter = momentAdapter
        rvMomentList.layoutManager = layoutManager
        rvMomentList.addItemDecoration(ReItemDecoration())
        // Ad items carry a null momentModel, so the let block skips them. A moment with a
        // non-empty video_path routes to the video screen.
        momentAdapter.setOnItemClickListener { adapter, view, position ->
            val multipleMomentBean: MultipleMomentBean = adapter.data[position] as MultipleMomentBean
            val momentBean = multipleMomentBean.momentModel
            momentBean?.let { momentBean ->
                var path = "/Dynamic/DynamicImg"
                if (momentBean.video_path.isNotEmpty()) path = "/Dynamic/DynamicVideo"
                val postcard = ARouter.getInstance().build(path)
                        .withParcelable("DynamicItem", momentBean)
                        .withString("isFake", isFake.toString())
                PRouter.navigate(context, postcard)
            }
        }
        momentAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivCloseAds) {
                val multipleMomentBean: MultipleMomentBean = adapter.data[position] as MultipleMomentBean
                // Only ad items (TYPE_AD) are removed by the close button.
                if(multipleMomentBean.type==MultipleMomentBean.TYPE_AD)
                    momentAdapter.remove(position)
            }
        }
        // Does not fetch anything. It only shows the first-charge guide when recharge is still
        // pending, then ends the load-more animation.
        refresh_layout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            if (ConstantCacha.firstRechargeGuideSwitch && !ConstantCacha.isRecharge) {
                if (!firstChargeDialog.isAdded) {
                    firstChargeDialog.show(requireFragmentManager())
                }
            }
            refresh_layout.finishLoadMore()
        })

        // Page 0 always fetches. Later pages are refused while the first-charge guide applies: the
        // dialog is shown and an error is reported in place of a load.
        smartRefreshHelper = SmartMultipleRefreshHelper(momentAdapter, rvMomentList, refresh_layout, emptyView, 5, 0, true) { page: Int ->
            if (ConstantCacha.firstRechargeGuideSwitch && !ConstantCacha.isRecharge) {
                if (page != 0) {
                    if (!firstChargeDialog.isAdded) {
                        firstChargeDialog.show(requireFragmentManager())
                    }
                    smartRefreshHelper.onFetchDataError()
                    refresh_layout.setEnableLoadMore(true)
                    refresh_layout.finishRefresh()
                    return@SmartMultipleRefreshHelper
                }
            }

            // Resumes ad scanning after the items from the earlier snapshot. For example, a
            // snapshot of 12 items with 20 in the adapter gives 12. It restarts at 0 when the
            // snapshot is at least as large as the adapter.
            adInsertPosition = if (adItems.size >= momentAdapter.data.size) 0 else adItems.size
            viewModel.loadMoments(page, "hot")
        }
        // observeForever is not tied to the fragment lifecycle. onDestroy clears this key.
        MyLiveData.get().with("shieldMomentModel", MomentModel::class.java).observeForever { momentModel: MomentModel ->
            var position = 0
            for (moment in momentAdapter.data) {
                // position counts ad items too, so it matches the adapter index passed to remove.
                if (moment.type == MultipleMomentBean.TYPE_MOMENT && moment.momentModel!!.id == momentModel.id) {
                    momentList.remove(momentModel)
                    momentAdapter.remove(position)
                    // When the set has not been read yet, the item is removed from view only and
                    // its id is not persisted.
                    if (hiddenIds != null) {
                        hiddenIds!!.add(momentModel.id)
                        saveHiddenIds()
                    }
                    break
                }
                position += 1
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onPageResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        MyLiveData.get().clear("shieldMomentModel")
    }

    private fun readSet() {
        // Hidden ids are stored per user under a key built from "MomentModel" and the user id, as
        // a JSON array of strings.
        val json = SpUtil.of("MomentModel" + UserInfoManager.getUserId()).getString("MomentModel")
        if (TextUtils.isEmpty(json)) {
            hiddenIds = HashSet()
        } else {
            val type = object : TypeToken<Set<String?>?>() {}.type
            hiddenIds = Gson().fromJson(json, type)
        }
    }

    private fun saveHiddenIds() {
        if (hiddenIds != null) {
            val json = Gson().toJson(hiddenIds)
            SpUtil.of("MomentModel" + UserInfoManager.getUserId()).putString("MomentModel", json)
        }
    }

    // Every moment becomes a TYPE_MOMENT bean with a null adView.
    fun toMultipleBeans(list: List<MomentModel>): ArrayList<MultipleMomentBean> {
        val beans = arrayListOf<MultipleMomentBean>()
        list.forEach {
            // A moment item has no ad view; ads are TYPE_AD items.
            beans.add(MultipleMomentBean(MultipleMomentBean.TYPE_MOMENT, null, it))
        }
        return beans
    }

    private fun loadAds() {
        // Loading stops after more than 10 failures in a row. onAdLoadSuccess resets the count and
        // onAdLoadFailed raises it.
        if (loadAttempts > 10) {
            return
        }
        // The ad is requested at the screen width in dp minus 18, with a height of 0.
        val widthDp = ViewUtil.px2dp(ScreenUtil.getScreenWidth())
        val adWidthDp =
                widthDp - 18
        mNewsFeedHelper.loadNativeAds(arrayOf(adWidthDp.toFloat(), 0f) /*dimension*/
                , requireActivity() /*activity*/
                , { view: View? ->
            if (view != null) {
                adViews.add(view)
                if (adViews.size <= 2) {
                    loadAds()
                }
                if (!smartRefreshHelper.isRefreshing) {
                    insertAds()
                }
            }
        }, { adView: View? ->
            val data: List<MultipleMomentBean> = this.momentAdapter.data
            val limit = data.size - 1
            var i = 0
            while (i <= limit) {
                if (data[i].adView == adView) {
                    momentAdapter.remove(i)
                    break
                }
                if (i == limit) {
                    break
                }
                i++
            }
        })
    }

    var adInsertPosition = 0

    // Walks the adapter from adInsertPosition up to the length it had on entry. Ads inserted
    // during the walk do not extend the scan.
    fun insertAds() {
        var i = adInsertPosition
        val limit: Int = momentAdapter.data.size
        if (i >= limit) {
            return
        }

        //插入广告 广告所在位置需要出入 list的item，已经加载好的广告视图
        while (true) {
            val next = i + 1
            // Ad slots are positions where index % 7 == 4 that still hold a moment (TYPE_MOMENT): 4,
            // 11, 18 and so on. The inserted ad takes index i and pushes that moment to i + 1.
            if (i % 7 == 4 && momentAdapter.data[i].type == MultipleMomentBean.TYPE_MOMENT) {
                // When no view is buffered, the slot is remembered and more ads are requested. The
                // next success callback calls insertAds again and resumes from this slot.
                if (adViews.size <= 0) {//没有可用的广告
                    adInsertPosition = i
                    loadAds()
                    return
                }
                adInsertPosition = next
                // Example with 10 moments, a start of 0 and one view: the ad goes in at index 4
                // and that moment moves to 5. The scan then ends at 9, because the limit is still
                // 10.
                momentAdapter.addData(i, MultipleMomentBean(adView = adViews[0], type = MultipleMomentBean.TYPE_AD))
                consumeAdView()
            }
            if (next >= limit) {
                return
            }
            i = next
        }
    }

    var loadAttempts = 0

    // Drops the view that was just placed and tops up the buffer whenever 2 or fewer remain.
    fun consumeAdView() {
        adViews.removeAt(0)
        if (adViews.size <= 2) {
            loadAds()
        }
    }

    override fun onAdLoadSuccess() {
        // A success resets the failure streak, so loadAds may keep requesting.
        loadAttempts = 0
    }

    override fun onAdLoadFailed() {
        // Counts failures in a row. loadAds stops once this exceeds 10.
        loadAttempts++
    }

    fun loadLiveList() {
        val repo = ReposityManager.get().getRepo(LiveReposity::class.java)
        repo.liveList(UserInfoManager.getUserId().toString(), "rm")
                .subscribe { list ->
                    val index = (0 until minOf(4, list.size)).random()
                    val liveModel = list[index]
                    openLiveRoom(liveModel, list as ArrayList<LiveModel>)
                }
    }

    fun openLiveRoom(liveModel: LiveModel, list: ArrayList<LiveModel>) {
        val reposity = ReposityManager.get().getRepo(LiveReposity::class.java)
        // Fetches the enter model for the chosen room, then opens the viewer with the whole list
        // as ROOM_LIST. A failure shows its message as a toast.
        reposity.getEntenModel(liveModel.host.uid, liveModel.avRoomId, "", UserInfoManager.getUserId())
                .subscribe({ entenModel: EntenModel? ->
                    val postCard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", liveModel)
                            .withSerializable("entenModel", entenModel)
                            .withBoolean("inFromFirstCharge", true)
                            .withSerializable("ROOM_LIST", list)
                    PRouter.navigateWithCallback(context, postCard, null)
                }) { throwable: Throwable ->
                    throwable.printStackTrace()
                    throwable.message?.asToast()
                }
    }

    fun onEmpty(){
    }

    // Supplied through setShowMomentDialog and triggered from the observer when a non-initial page
    // arrives.
    interface ShowMomenDialog {
        fun show()
    }
}
