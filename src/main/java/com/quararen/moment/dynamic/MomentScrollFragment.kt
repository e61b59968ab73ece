/*
 * Shows a vertically paged feed of moments where each page can play a video, with draw-video ads
 * mixed in when ads are enabled. setViewData wires a PagerLayoutManager and the adapter, then
 * starts a SmartRefreshHelper refresh, which asks the view model for pages of "hot" moments.
 * observeLiveData wraps each page into moment items and hands them to the helper. Loaded ad views
 * wait in the adViews queue and are spliced into the adapter list at every fourth position, either
 * as they arrive or after a page lands. Page changes start and stop the video player, and item
 * buttons open the gift, report and profile flows.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.OrientationHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.OutGiftWrap
import com.hapi.player.video.LifecycleVideoView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.MultipleMomentBean
import com.quararen.moment.dynamic.adapter.VideoMomentAndAdAdapter
import com.quararen.prouter.PRouter
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.draw.DrawVideoAdHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.videolsit.PagerLayoutManager
import kotlinx.android.synthetic.main.activity_moment_scroll.*

class MomentScrollFragment : BaseFragment<DynamicVm>(),
    BaseQuickAdapter.OnItemChildClickListener, VideoMomentAndAdAdapter.CloseBack,
    AdsHelper.OnLoadAdSimpleHandler {

    override fun initView(rootView: View?) {

    }

    override fun requestLayoutId(): Int = R.layout.activity_moment_scroll

    lateinit var smartRefreshHelper: SmartRefreshHelper<MultipleMomentBean>
    lateinit var momentScrollAdapter: VideoMomentAndAdAdapter
    lateinit var firstChargeDialog: FirstChargeDialog
    // Only cleared here, when the first page (lastId "0") arrives.
    var momentList: ArrayList<MomentModel>? = null


    private var drawVideoAdHelper: DrawVideoAdHelper? = null

    // Index of the page being shown; onReloadPage updates it and uses it to restore the scroll
    // position.
    var currentPosition: Int = 0
    // Set by setShowVideoDialog; onReloadPage calls it on selected page positions.
    var videoDialog: ShowVideoDialog? = null
    var adViewCount = 0
    // Copy of the adapter list from just before the latest page was appended. insertAdsIntoList
    // uses its size to start scanning at the new items.
    var momentBeans = arrayListOf<MultipleMomentBean>()
    fun setShowVideoDialog(showVideoDialog: ShowVideoDialog) {
        this.videoDialog = showVideoDialog
    }

    // Picks one of the first three rooms at random and enters it. For a list of 2, the index is 0
    // or 1. For an empty list, nothing happens.
    fun loadLiveList() {
        ReposityManager.get()
            .getRepo(LiveReposity::class.java)
            .liveList(UserInfoManager.userId.toString(), "rm")
            .subscribe { list ->
                if (list.isNotEmpty()) {
                    // The index range ends before minOf(3, size), so it stays inside the list.
                    val index = (0 until minOf(3, list.size)).random()
                    mEnterRoomVm.startEnterRoom(list[index])
                }
            }
    }

    override fun observeLiveData() {
        viewModel.momentVideoLiveData.observe(this
            , Observer { data ->
                if (data == null) {
                    // A null emission is treated as a failed fetch.
                    smartRefreshHelper.onFetchDataError()
                } else {
                    if (viewModel.lastId == "0") {
                        // lastId "0" marks a first-page load, so earlier moments are dropped from
                        // momentList.
                        momentList?.clear()
                    }
                    val list = wrapMoments(data.list)
                    // The snapshot is taken before onFetchDataFinish appends the new page. Its
                    // size therefore marks where the new items begin.
                    momentBeans.clear()
                    momentBeans.addAll(momentScrollAdapter.data)
                    // A last_id of "-1" makes the second argument false.
                    smartRefreshHelper.onFetchDataFinish(
                        list,
                        data.last_id != "-1"
                    )
                    Log.e(
                        "momentVideoLiveData",
                        "adsList: ${momentBeans.size},momentScrollAdapter:${momentScrollAdapter.data.size}"
                    )
                    // Ads that arrived during a load or refresh were held back by renderAdView.
                    // They are placed here once the page is in the list.
                    if (ConstantCacha.ad && adViews.size > 0) {
                        insertAdsIntoList()
                    }

                }
            })
    }

    private fun wrapMoments(list: List<MomentModel>): ArrayList<MultipleMomentBean> {
        return ArrayList<MultipleMomentBean>(list.size).apply {
            list.forEach {
                // A moment item has no ad view; ads are inserted later as TYPE_AD items.
                add(MultipleMomentBean(MultipleMomentBean.TYPE_MOMENT, null, it))
            }
        }
    }

    override fun initData(argments: Bundle?) {
        // No ad helper is created when ads are off, so every drawVideoAdHelper call below becomes
        // a no-op.
        if (ConstantCacha.ad) {
            drawVideoAdHelper = DrawVideoAdHelper(
                requireContext(),
                lifecycle,
                "DRAW_VIDEO_AD_SLOT_ID",
                false,
                this, this::renderAdView
            )
            // Requests one ad. renderAdView and removeFirstAdView request more to keep the queue
            // topped up.
            drawVideoAdHelper?.loadOneDrawVideoAd()
        }

    }

    // FIFO queue of loaded ad views waiting to be inserted; index 0 is used first.
    var adViews = arrayListOf<View>()

    // adViewCount is raised by onAdLoadSuccess and cleared by onAdReset. Once 10 ads have loaded, later
    // views are ignored.
    private fun renderAdView(view: View) {
        if (adViewCount >= 10) {
            return
        }
        adViews.add(view)
        // Keeps loading while two or fewer views are queued. Example: the first ad arrives, the
        // queue size is 1, and another ad is requested.
        if (adViews.size <= 2) {
            drawVideoAdHelper?.loadOneDrawVideoAd()
        }
        //不在加载更多或刷新中时插入广告
        if (!smartRefreshHelper.isLoadMoreing && !smartRefreshHelper.isRefreshing) {
            insertAdsIntoList()
        }
    }

    // Puts queued ads into the adapter list, starting where the previous page ended. Example: the
    // snapshot holds 5 items and the adapter holds 10, so the scan starts at 5 and index 8 is the
    // first candidate. If the snapshot is at least as long as the current list, the scan starts at
    // 0.
    private fun insertAdsIntoList() {
        var i = if (momentBeans.size >= momentScrollAdapter.data.size) {
            0
        } else {
            momentBeans.size
        }
        // The range end is taken once, from the list size before any insert. Each addData shifts
        // the later items down by one.
        for (j in i until momentScrollAdapter.data.size) {
            // An ad goes at every index that is a multiple of 4, except 0, when the item there is
            // a moment (TYPE_MOMENT). Each insert uses the oldest queued view and takes it off the
            // queue.
            if (j % 4 == 0 && j != 0 && momentScrollAdapter.data[j].type == MultipleMomentBean.TYPE_MOMENT && adViews.size > 0) {
                momentScrollAdapter.addData(j, MultipleMomentBean(MultipleMomentBean.TYPE_AD, adViews[0]))
                removeFirstAdView()
            }
        }
    }

    // Drops the view that was just inserted. When two or fewer remain, it asks for another ad.
    fun removeFirstAdView() {
        adViews.removeAt(0)
        if (adViews.size <= 2) {
            drawVideoAdHelper?.loadOneDrawVideoAd()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The adapter must exist before smartRefreshHelper is built and before ads are inserted.
        firstChargeDialog = FirstChargeDialog()
        momentScrollAdapter = VideoMomentAndAdAdapter()
        val layoutManager = PagerLayoutManager(context, OrientationHelper.VERTICAL)
        rvScroll.layoutManager = layoutManager
        rvScroll.scrollToPosition(currentPosition)
        // The callbacks below run as pages settle or leave the screen.
        layoutManager.setViewGroup(inflateScrollLayout(),
            object : PagerLayoutManager.IreloadInterface {
                override fun onReloadPage(position: Int, isBottom: Boolean, view: View?) {
                    // For -1000, the fragment goes back to currentPosition and restarts its video
                    // instead of moving to a new page.
                    if (position == -1000) {
                        rvScroll.scrollToPosition(currentPosition)
                        val model = momentScrollAdapter.data[currentPosition].momentModel
                        // Only a mine_type of "2" starts the player; other moments are left as
                        // they are.
                        if (model?.mine_type == "2" && view != null) {
                            view.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.startPlay()
                        }
                        return
                    }
                    // currentPosition is updated only after any scroll, so the comparison uses the
                    // previous page.
                    if (position != currentPosition)
                        rvScroll.scrollToPosition(position)
                    currentPosition = position
                    val model = momentScrollAdapter.data[position].momentModel


                    if (model?.mine_type == "2" && view != null) {
                        view.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.startPlay()
                    }

                    //每5个视频弹一次框，最多到第16个位置
                    if (position % 5 == 1 && position <= 16) {
                        if (ConstantCacha.videoDialogEnabled && !ConstantCacha.videoDialogShown) {
                            videoDialog?.show()
                        }
                    }
                }

                override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {
                    // Stops the player inside the page that is leaving, so only the page now shown
                    // keeps playing.
                    if (view != null) {
                        view.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.stopPlay()
                    }

                }

                override fun onScroll(dy: Int, position: Int): Int {
                    return -1
                }
            })
        //设置适配器
        rvScroll.adapter = momentScrollAdapter

        momentScrollAdapter.setOnItemChildClickListener(this)

        momentScrollAdapter.attachCloseBack(this)
        // The lambda gets the page to load and asks the view model for the "hot" list. Results
        // come back through momentVideoLiveData.
        smartRefreshHelper = SmartRefreshHelper(
            momentScrollAdapter, rvScroll, refresh_layout, emptyView, 5,
            0, true,
            { page -> viewModel.loadMomentList(page, "hot") })
        // Starts the first load; observeLiveData then fills the adapter.
        smartRefreshHelper.refresh()
    }

    // Inflates the fragment's layout again, without a parent, for the PagerLayoutManager.
    private fun inflateScrollLayout(): ViewGroup {
        return LayoutInflater.from(context).inflate(R.layout.activity_moment_scroll, null) as RelativeLayout
    }

    // Built on first use by loadLiveList, scoped to this fragment.
    private val mEnterRoomVm: EnterRoomVm by lazy { ViewModelProviders.of(this).get(EnterRoomVm::class.java) }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            // Removes the item only if it is an ad, so a stale position never deletes a moment.
            R.id.ivCloseAds -> if (momentScrollAdapter.data[position].type == MultipleMomentBean.TYPE_AD) momentScrollAdapter.remove(position)
            R.id.ivGift -> {
                (PRouter.getProvider("/giftview/outRoomGiftDialog") as? IOutGifProvider ?: return).newOutGiftDialog(
                    momentScrollAdapter.data[position].momentModel?.uid!!,
                    "5",
                    momentScrollAdapter.data[position].momentModel?.authid.toString()
                ).setDefaultListener(
                    object :
                        BasePNdialogFragment.BasePNdialogListener<OutGiftWrap> {
                        override fun onDialogPositiveClick(
                            dialog: DialogFragment,
                            gift: OutGiftWrap
                        ) {
                            // After a gift is sent, the count is raised locally and the animation
                            // plays over the list container.
                            momentScrollAdapter.data[position].momentModel?.gift_num =
                                momentScrollAdapter.data[position].momentModel?.gift_num!! + 1
                            outGiftAniHelper.onNewAnima(gift.bean)
                        }

                    }
                )
                    .show(supportFM)
            }
            R.id.ivReport, R.id.ivReport2 -> {
                // Shows the report reasons. The reason chosen on the positive button is sent as a
                // String along with the moment at that position.
                val dialog = ItemListDialog.newInstance(ConstantCacha.momentRepost)
                dialog.show(supportFM)
                dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        viewModel.reportMoment(
                            (adapter?.data?.get(position) as MultipleMomentBean).momentModel!!,
                            any as String
                        )
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}

                    override fun onDismiss(dialog: DialogFragment, any: Any) {}
                })

            }
            R.id.llUser -> {
                // Stops playback before opening the user's home page, passing the uid as an Int.
                activityContext?.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.stopPlay()
                PRouter.openPostcard(
                    context,
                    ARouter.getInstance().build("/userCenter/userHome")
                        .withInt("uid", momentScrollAdapter.data[position].momentModel?.uid!!.toInt())
                )
            }
        }
    }

    fun resumeVideo() {
        // findViewById returns the first matching player in the activity's view tree.
        activityContext?.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.onResume()
    }

    fun releaseVideo() {
        activityContext?.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.stopPlay()
    }

    // Lazy, so the container is first read only when a gift animation runs, after the view exists.
    private val outGiftAniHelper by lazy { OutGiftAniHelper(recyContent) }

    protected val recyContent by lazy { flRecyContent }

    override fun onPause() {
        // onPause, onStop and onDestroy each stop the player before calling super.
        activityContext?.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.stopPlay()
        super.onPause()
    }

    override fun onDestroy() {
        activityContext?.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.stopPlay()
        super.onDestroy()
    }

    override fun onStop() {
        activityContext?.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)?.stopPlay()
        super.onStop()
    }


    override fun onClose() {


    }

    // Clears the count, so renderAdView accepts up to 10 more ad views.
    fun onAdReset() {
        adViewCount = 0
    }

    override fun onAdLoadSuccess() {
        adViewCount++
    }

    // Callback the host passes in through setShowVideoDialog. It is invoked from onReloadPage.
    interface ShowVideoDialog {
        fun show()
    }


}
