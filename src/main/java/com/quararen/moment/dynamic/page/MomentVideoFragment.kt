/*
 * Shows a paged feed of moment videos mixed with ad views, and starts or stops playback as the
 * activity-scoped visibility LiveData changes. getData asks momentVideoVm for a page. The page
 * comes back on videoListLiveData, is cut to ten items, may take a deferred ad, and is handed to
 * the refresh helper. Ads from addAdView are inserted at once, or held in pendingAdView until the
 * next page arrives. The first-charge dialog's confirm picks a live room at random, and
 * enterRoomVm's result then opens the viewer room.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomentVideoAd
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.adapter.VideoAndAdAdapter
import com.quararen.prouter.PRouter
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.ItemListReportDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.videolsit.AbsVideoListFragment

import java.util.ArrayList

import kotlin.random.Random

class MomentVideoFragment : AbsVideoListFragment<MomentVideo>() {

    private val momentVideoVm by lazy {
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }
    /**
     * Shared through the activity rather than this fragment. If the activity is null on first
     * read, the lazy value stays null for the fragment's life.
     */
    private val dynamicPageVm by lazy {
        activity?.let {
            ViewModelProviders.of(it).get(DynamicPageVm::class.java)
        }
    }

    /**
     * Follow and like go to momentVideoVm, comment and gift go to handler objects, and the share
     * callback does nothing.
     */
    override val mCommonVideoAdapter: VideoAndAdAdapter by lazy {
        VideoAndAdAdapter(mVideoPlayer).apply {
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.ivOwerAvatar) {
                    val bean: MomentVideo = data[position] as MomentVideo
                    PRouter.openPage(
                        this@MomentVideoFragment.mContext,
                        ARouter.getInstance().build("/userCenter/userHome").withInt("uid", bean.uid.toInt())
                    )
                }
            }
            followHandler = { bean, callback -> momentVideoVm.follow(bean, callback) }
            likeHandler = { bean, like, callback ->
                this@MomentVideoFragment.momentVideoVm.fcLikeOrUnlike(
                    bean,
                    like,
                    callback
                )
            }
            commentHandler = CommentHandler(this@MomentVideoFragment)
            giftHandler = GiftHandler(this@MomentVideoFragment)
            shareHandler = { _, _ -> }
            reportHandler = { moment ->
                ItemListReportDialog.newInstance(ConstantCacha.chatRepost).apply {
                    show(this@MomentVideoFragment.childFragmentManager)
                    setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(
                            dialog: DialogFragment,
                            any: Any
                        ) {
                            // The reported item leaves the list only on a positive click.
                            // notifyDataSetChanged rebinds every row.
                            mCommonVideoAdapter.data.remove(moment)
                            mCommonVideoAdapter.notifyDataSetChanged()
                            "举报成功".asToast()
                        }

                        override fun onDialogNegativeClick(
                            dialog: DialogFragment,
                            any: Any
                        ) {
                        }

                        override fun onDismiss(dialog: DialogFragment, any: Any) {
                        }

                    })
                }
            }
        }
    }

    override fun getStartPosition(): Int {
        return 0
    }

    /**
     * GiftSentListener reaches this helper through the internal field. It is added as a lifecycle
     * observer in initData.
     */
    internal val outGiftAniHelper: OutGiftAniHelper by lazy {
        OutGiftAniHelper(recyContent)
    }


    /**
     * Dismissing the dialog calls setShow(false). Confirming it looks for a random live room.
     */
    override val firstChargeDialog: FirstChargeDialog by lazy {
        val firstChargeDialog = FirstChargeDialog()
        firstChargeDialog.setDismissCallback {
            setShow(false)
        }
        firstChargeDialog.setCallback {
            enterRandomLiveRoom()
        }
        return@lazy firstChargeDialog
    }

    private val enterRoomVm: EnterRoomVm by lazy {
        ViewModelProviders.of(this).get(EnterRoomVm::class.java)
    }

    /**
     * Holds at most one ad waiting for a position. A later deferral replaces an earlier one. It is
     * cleared when the ad is inserted.
     */
    var pendingAdView: View? = null
    private var firstVisible = true


    override fun initAdapter() {
    }

    override fun loadAd(pos: Int) {
    }

    override fun initData(argments: Bundle) {
        lifecycle.addObserver(outGiftAniHelper)

    }

    override fun observeLiveData() {
        //首充引导去观看余额的观众直播间
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            if (it != null) {
                val list = ArrayList<Any>()
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel)
                        .withSerializable("entenModel", it.entenModel)
                        .withBoolean("inFromFirstCharge", true)
                        .withSerializable("ROOM_LIST", list),
                    null
                )
            }

        })

        momentVideoVm.videoListLiveData.observe(this, Observer {
            if (it == null) {
                smartRefreshHelper?.onFetchDataError()

            } else {
                // Keeps the first ten items: 25 become 10, and 4 stay 4. The list is replaced by a
                // subList view of the original.
                val subList = it.list.subList(0, minOf(10, it.list.size))
                it.list = subList
                // A pending ad goes into the new page at a random place.
                if (pendingAdView != null) {
                    // If adding to the view throws, runCatching swallows it and pendingAdView
                    // stays set for the next page.
                    kotlin.runCatching {
                        // The upper bound is exclusive, so with 10 items the position is 0..10 and
                        // the ad can land after the last video.
                        val position = Random(System.currentTimeMillis()).nextInt(0, it.list.size + 1)
                        it.list.add(position, MomentVideoAd(pendingAdView))
                        pendingAdView = null
                    }
                }

                // A last_id of "1" tells the helper there are no more pages.
                smartRefreshHelper?.onFetchDataFinish(it.list, it.last_id != "1")
                if (it.list != null && dynamicPageVm?.visibleLiveData?.value == true) {
                    // State 1 is published only while the page is visible.
                    dynamicPageVm?.stateLiveData?.value = 1
                }

            }
        })



        dynamicPageVm?.visibleLiveData?.observe(this, Observer {
            // A true value resumes playback if it is stopped, and publishes state 2 once the
            // adapter holds data. False or null pauses.
            if (it == true) {
                if (mVideoPlayer.isPlaying().not()) {
                    mVideoPlayer.onResume()
                }
                if (mCommonVideoAdapter.data.isNotEmpty()) {
                    dynamicPageVm!!.stateLiveData.value = 2
                }

            } else {
                mVideoPlayer.pause()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // A refresh starts only the first time the fragment is reported not visible. Later hint
        // changes do not refresh.
        if (isVisibleToUser.not() && firstVisible) {
            firstVisible = false
            smartRefreshHelper?.refresh()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onSelectsStartPlay() {
        // Resumes only when visibility is known and true. A null value or a missing view model
        // does nothing.
        dynamicPageVm?.visibleLiveData?.value?.let {
            if (it) {
                mVideoPlayer.onResume()
            }
        }

    }

    fun pauseIfActive() {
        dynamicPageVm?.visibleLiveData?.value?.let {
            if (it) {
                mVideoPlayer.pause()
            }
        }
    }

    override fun getData(page: Int) {
        momentVideoVm.loadPage(page)
    }


    fun addAdView(view: View) {
        // The ad is deferred while a load-more or a refresh is in progress.
        if (this.smartRefreshHelper!!.isLoadMoreing || this.smartRefreshHelper!!.isRefreshing) {
            pendingAdView = view
            return
        }
        insertAdView(view)
    }

    private fun insertAdView(adView: View) {
        val positionFirstRowVisible =
            (this.smartRefreshHelper!!.recycler_view.layoutManager!! as LinearLayoutManager).findFirstVisibleItemPosition()
        val eachPageSize = this.smartRefreshHelper!!.eachPageSize
        val currentListLen = this.mCommonVideoAdapter.data.size


        var insertPosition = -1
        // With nothing shown yet there is no range to place the ad in, so it waits for a page.
        if (currentListLen == 0) {
            pendingAdView = adView
            return
        }

        if (ConstantCacha.fixedAdPosition && !ConstantCacha.randomAdEnabled) {
            // In fixed mode with randomness off, the ad always goes right after the first item.
            insertPosition = 1
        } else {
            try {
                val random = Random(System.currentTimeMillis())
                // The range covers roughly the newest page, kept at least two rows past the first
                // visible one. With 25 items and page size 10, max is 16. If row 20 is visible,
                // max becomes 22 and nextInt(22, 26) gives 22..25.
                var max = currentListLen - eachPageSize + 1
                if (positionFirstRowVisible + 2 > max) {
                    max = positionFirstRowVisible + 2
                }
                // If max reaches currentListLen + 1, for example row 24 visible in 25 items,
                // nextInt throws. The catch leaves insertPosition at -1.
                insertPosition = random.nextInt(max, currentListLen + 1)

            } catch (e: Exception) {
            }
        }
        // no usable position: keep the ad for later
        if (insertPosition == -1) {
            // The ad is parked, so it goes into the next page that arrives.
            pendingAdView = adView
            return
        }
        pendingAdView = null
        mCommonVideoAdapter.addData(insertPosition, MomentVideoAd(adView))
    }


    /**
     * 随机进入一个直播
     *
     */
    fun enterRandomLiveRoom() {
        // Requests a live list for the current user id with "rm". An empty result opens nothing.
        ReposityManager.get().getRepo(LiveReposity::class.java).liveList(
            UserInfoManager.getUserId().toString(),
            "rm"
        ).subscribe {
            if (it.isNotEmpty()) {
                // Picks among the first three rooms at most. Five rooms give index 0..2, two rooms
                // give 0..1.
                enterRoomVm.startEnterRoom(it[(0 until minOf(3, it.size)).random()])
            }
        }
    }

}
