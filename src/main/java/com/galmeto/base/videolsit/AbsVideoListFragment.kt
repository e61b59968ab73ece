/*
 * Runs a vertical, one-item-per-screen video feed. PagerLayoutManager reports which page settled
 * or left, and the adapter moves the shared LifecycleVideoView, tied to this fragment's lifecycle,
 * into the settled row and plays it. Subclasses supply the adapter, the dialog and the data:
 * getData loads a page and observeLiveData delivers results. Every page request goes through
 * fetch, which refuses every page after the first while the first-charge guide is on and no
 * recharge is recorded.
 */
package com.galmeto.base.videolsit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.PlayAble
import com.galmeto.base.R
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.hapi.player.video.LifecycleVideoView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A paged full-screen video feed sharing one player: a settled page plays its video. Before a
 * first charge only the first page loads; asking for more shows the first-charge offer once.
 */
abstract class AbsVideoListFragment<T : PlayAble> : Fragment() {
    abstract val mCommonVideoAdapter: CommonVideoAdapter
    abstract val firstChargeDialog: FirstChargeDialog

    /**
     * Stays null until onViewCreated. fetch reports a refused page to it as an error.
     */
    var smartRefreshHelper: SmartRefreshHelper<PlayAble>? = null
    lateinit var mVideoPlayer: LifecycleVideoView
    lateinit var recyContent: ViewGroup
    lateinit var mContext: Context
    /**
     * Nothing in this class sets this back to false, so the offer appears once unless a subclass
     * resets it through setShow.
     */
    private var show = false

    abstract fun initAdapter()
    abstract fun loadAd(pos: Int)
    abstract fun getStartPosition(): Int
    abstract fun initData(argments: Bundle)
    abstract fun observeLiveData()
    abstract fun onSelectsStartPlay()
    abstract fun getData(page: Int)

    /** Whether the first-charge offer is showing. */
    fun setShow(show: Boolean) {
        this.show = show
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyContent = view as ViewGroup
        mVideoPlayer = LifecycleVideoView(mContext)
        lifecycle.addObserver(mVideoPlayer)
        // initData runs before initAdapter so the adapter can be built from the arguments. A
        // fragment without arguments gets an empty Bundle instead of null.
        initData(arguments ?: Bundle())
        initAdapter()
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvVideoList)
        val layoutManager = PagerLayoutManager(mContext, OrientationHelper.VERTICAL)
        layoutManager.setViewGroup(recyContent, object : PagerLayoutManager.IreloadInterface {
            override fun onReloadPage(position: Int, isBottom: Boolean, view: View?) {
                if (view == null) return
                // position indexes the adapter's data directly, so it assumes no header row sits
                // before the videos.
                mCommonVideoAdapter.play(view, mCommonVideoAdapter.data[position])
                onSelectsStartPlay()
                loadAd(position)
            }

            override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {
                // Stops playback only when the shared player still sits in the leaving page. If
                // the player has already moved to the new page, stopping would cut off the video
                // that just started.
                if (view != null && mVideoPlayer.parent == view.findViewById(R.id.flVideoContent)) {
                    mVideoPlayer.stopPlay()
                }
            }

            override fun onScroll(delta: Int, position: Int): Int = -1
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mCommonVideoAdapter
        // Every page the helper asks for goes through fetch instead of straight to getData.
        smartRefreshHelper = SmartRefreshHelper(
            mCommonVideoAdapter, recyclerView, view.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            view.findViewById<IEmptyView>(R.id.emptyView), 10, 0, true
        ) { page -> fetch(page) }
        // Runs after the layout manager and adapter are set, so the feed opens on the subclass's
        // starting item.
        recyclerView.scrollToPosition(getStartPosition())
        observeLiveData()
    }

    private fun fetch(page: Int) {
        // Page 0 always loads. Later pages are refused while the guide switch is on and no
        // recharge is recorded.
        if (page > 0 && ConstantCacha.firstRechargeGuideSwitch && !ConstantCacha.isRecharge) {
            // The isAdded check also prevents a second show while the dialog is still attached.
            if (!show && !firstChargeDialog.isAdded) {
                setShow(true)
                firstChargeDialog.show(childFragmentManager)
            }
            // Reports the refused page as a failed load, so the helper does not wait for data.
            smartRefreshHelper?.onFetchDataError()
            return
        }
        getData(page)
    }

    override fun onPause() {
        // Pauses before the super call, so playback stops as the fragment leaves the foreground.
        mVideoPlayer.pause()
        super.onPause()
    }
}
