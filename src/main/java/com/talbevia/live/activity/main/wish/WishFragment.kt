/*
 * Shows a two-column staggered wall of wishes with native ads mixed in, plus the dialogs to make,
 * send and read a wish. The view model's list feeds updateWishList, which rebuilds the rows and
 * then calls insertAds. Ads arrive from NewsFeedHelper into the adViews pool through loadAd, and
 * insertAds takes them from the front of that pool. adInsertIndex remembers where the ad scan
 * stopped. adRetryCount rises on each failure and clears on success, and it halts ad requests
 * after too many failures. When ConstantCacha.ad is off, none of the ad code runs.
 */
package com.talbevia.live.activity.main.wish

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.talbevia.live.dialog.GetWishDialog
import com.talbevia.live.dialog.MakeWishDialog
import com.talbevia.live.dialog.SendWishDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.ConstantCacha
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MeetModel

class WishFragment : BaseFragment<WishViewModel>(), MakeWishDialog.OnItemClickListener,
    AdsHelper.OnLoadAdSimpleHandler {

    lateinit var getWishDialog: GetWishDialog
    lateinit var sendWishDialog: SendWishDialog
    var newsFeedHelper: NewsFeedHelper? = null

    /**
     * Counts failed ad loads since the last success; loadAd stops asking once this passes 10.
     */
    var adRetryCount = 0

    /**
     * The position in the adapter's data where the next ad scan starts; it is reset to 0 whenever
     * the wish list is replaced.
     */
    var adInsertIndex = 0

    var makeWishDialog: MakeWishDialog = MakeWishDialog()

    var wishListAdapter = MultipleWishAdapter()

    /**
     * Loaded ad views not yet placed in the list; insertAds always takes the one at index 0.
     */
    var adViews = ArrayList<View>()

    override fun requestLayoutId(): Int {
        return R.layout.fragment_wish
    }

    override fun observeLiveData() {
        viewModel.wishListData.observe(this) {
            updateWishList(it)
        }

    }

    private fun updateWishList(wishes: List<MeetModel>) {

        // An empty list shows the blank view and disables the make-wish button with the grey
        // style. A non-empty list reverses all four of those settings.
        if (wishes.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llBlank).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.conWishing).setBackgroundResource(R.drawable.wish_btn_make_nowish)
            requireView().findViewById<TextView>(R.id.tvWishing).setTextColor(resources.getColor(R.color.color_CCCCCC))
            requireView().findViewById<ConstraintLayout>(R.id.conWishing).isEnabled = false
        } else {
            requireView().findViewById<LinearLayout>(R.id.llBlank).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.conWishing).setBackgroundResource(R.drawable.wish_btn_make_wish)
            requireView().findViewById<TextView>(R.id.tvWishing).setTextColor(resources.getColor(R.color.white))
            requireView().findViewById<ConstraintLayout>(R.id.conWishing).isEnabled = true
        }

        // Replacing the data drops any ad rows inserted before, so the ad slots are scanned anew.
        wishListAdapter.setNewData(toWishBeans(wishes))
        adInsertIndex = 0

        // Ads go in now only if some are already pooled; otherwise the next ad that loads inserts
        // them.
        if (ConstantCacha.ad && adViews.size > 0) {
            insertAds()
        }

    }

    fun toWishBeans(wishes: List<MeetModel>): ArrayList<MultipleWishBean> {
        val beans: List<MultipleWishBean> = wishes.map {
            return@map MultipleWishBean(MultipleWishBean.TYPE_WISH, null, it)
        }
        return ArrayList<MultipleWishBean>(beans)
    }

    override fun initData(argments: Bundle?) {

        // With ads off, newsFeedHelper stays null, so later loadAd calls do nothing.
        if (!ConstantCacha.ad) {
            return
        }

        // 1、初始化Helper类
        newsFeedHelper = NewsFeedHelper(
            requireContext(),
            lifecycle,
            "YOUR_NEWS_FEED_AD_ID",
            true,
            this
        );

        // 2、开始请求广告
        loadAd()

    }


    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadWishList()
    }

    override fun initView(rootView: View) {
        val spanCount = 2

        val staggeredGridLayoutManager = StaggeredGridLayoutManager(
            spanCount,
            StaggeredGridLayoutManager.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.rvWishList).layoutManager =
            staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvWishList)
            .addItemDecoration(ReItemDecoration())
        requireView().findViewById<RecyclerView>(R.id.rvWishList).adapter = wishListAdapter

        requireView().findViewById<ConstraintLayout>(R.id.conWishing).setOnClickListener {
            onMakeWishClicked(it)
        }
        wishListAdapter.setOnItemClickListener { adapter, view, position ->
            onWishItemClicked(adapter, view, position)
        }

        wishListAdapter.setOnItemChildClickListener { adapter, view, position ->
            onWishChildClicked(adapter, view, position)
        }

        makeWishDialog.setItemClickListener(this)
    }

    private fun onMakeWishClicked(view: View) {

        if (!makeWishDialog.isAdded) makeWishDialog.show(childFragmentManager)

    }

    private fun onWishItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Only wish rows open GetWishDialog; taps on ad rows are ignored here.
        val multipleWishBean = wishListAdapter.getItem(position) as MultipleWishBean
        if (multipleWishBean.type == MultipleWishBean.TYPE_WISH) {
            val meetModel = multipleWishBean.meetModel
            getWishDialog = GetWishDialog(meetModel)
            getWishDialog.show(childFragmentManager)
        }


    }

    private fun onWishChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Handles only the close icon of an ad row, which is dropped from the list; its view does
        // not go back into the pool.
        if (view.id == R.id.ivCloseAds) {
            val multipleWishBean = wishListAdapter.getItem(position) as MultipleWishBean
            if (multipleWishBean.type == MultipleWishBean.TYPE_AD) {
                wishListAdapter.remove(position)
            }
        }

    }

    /**
     * Called from MakeWishDialog: sends the wish typed there, closes it and opens the send dialog.
     */
    override fun onItemClick() {
        // Reads the typed text from MakeWishDialog's own view, so this must run before the dialog
        // is dismissed.
        viewModel.makeWish(makeWishDialog.requireView().findViewById<EditText>(R.id.etContent).text.toString())
        makeWishDialog.dismiss()
        sendWishDialog = SendWishDialog()
        sendWishDialog.show(childFragmentManager)
    }


    private fun loadAd() {

        // Stops once there have been more than 10 failures in a row, that is when adRetryCount
        // reaches 11; a success sets the count back to 0.
        if (adRetryCount > 10) {
            return
        }

        // 1、确定希望的广告大小(参考系统图片预览 和信息流广告保持大致一致的宽度)
        val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 18

        // 2、开始请求广告
        newsFeedHelper?.loadNativeAds(arrayOf(width.toFloat(), 0f), requireActivity(), {

            // A null result adds nothing and starts no follow-up load.
            if (it != null) {
                adViews.add(it)

                // Keeps loading while the pool holds 2 or fewer views. The first ad leaves 1 and
                // the second leaves 2, and each of these starts another load. The third ad leaves
                // 3, so no further load starts.
                if (adViews.size <= 2) {
                    loadAd()
                }


                // Places the new view right away if wishes are already shown, resuming from
                // adInsertIndex.
                if (wishListAdapter.data.size > 0) {
                    insertAds()
                }
            }

        }, { view: View? ->

            val data = wishListAdapter.data

            // Removes the first row whose ad view is the one passed to this callback.
            for (i in data.indices) {
                if (data[i].adView == view) {
                    wishListAdapter.remove(i)
                    break
                }
            }

        })
    }

    fun insertAds() {
        var start = adInsertIndex
        // The range end is fixed when the loop starts, so rows added inside the loop are not
        // scanned. With 20 wishes and enough ads, ads land at positions 4 and 13, and the wishes
        // after each ad shift down one. Position 22 lies past the original last index of 19, so it
        // is never reached.
        for (i in start until this.wishListAdapter.data.size) {
            // An ad goes at every ninth slot, starting at position 4
            if (i % 9 == 4 && this.wishListAdapter.data[i].type == MultipleWishBean.TYPE_WISH) {

                // With the pool empty, the scan remembers this slot and asks for an ad; the load
                // callback then calls insertAds again from here.
                if (adViews.size <= 0) {
                    adInsertIndex = i
                    loadAd()
                    return
                }
                // The next scan starts after the new ad row, and the type check skips slots that
                // already hold an ad.
                adInsertIndex = i + 1
                wishListAdapter.addData(i, MultipleWishBean(MultipleWishBean.TYPE_AD, adView = adViews.get(0)))
                consumeAdView()
            }
        }
    }

    /**
     * Drops the view just placed and tops the pool back up once it holds 2 or fewer.
     */
    fun consumeAdView() {
        adViews.removeAt(0)

        if (adViews.size <= 2) {
            loadAd()
        }
    }

    override fun onAdLoadSuccess() {
        adRetryCount = 0
    }

    override fun onAdLoadFailed() {
        adRetryCount++    }
}
