/*
 * Binds a two-type staggered grid: type 0 items are anchor cards and type 1 items are full-width
 * ad slots whose prebuilt view is moved into the cell. An anchor card shows either a
 * first-recharge promotion layout or a cover with a muted live preview. The preview runs on a
 * TXLivePlayer kept per layout position in players and reused on every rebind of that position.
 * Each started player reports to a LivePlayListener tied to its position, which swaps the cover
 * and video views as playback events arrive. As a lifecycle observer, the adapter pauses all
 * players on stop, resumes them on resume, and stops and clears them on destroy.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.event.MessageEvent
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import org.greenrobot.eventbus.EventBus

class MultipleHotAnchorAdapter : BaseMultiItemQuickAdapter<MultipleAnchorBean, BaseViewHolder>(
    ArrayList<MultipleAnchorBean>()
), LifecycleObserver {
    var enabled = false
    /**
     * Keyed by the holder's layout position, so header rows count toward the key. A position keeps
     * its player across rebinds until release() clears the map.
     */
    val players: HashMap<Int, TXLivePlayer> = HashMap()
    /**
     * Read only by the first-recharge check in bindAnchorItem, which shows the promotion only
     * while this is 0. It is set through setSelectedIndexFromPosition.
     */
    var selectedIndex = 0


    /**
     * View type 0 maps to the anchor card layout and 1 to the ad layout; bindAnchorItem branches
     * on the same bean.type values.
     */
    init {
        addItemType(0,
            R.layout.item_hot_anchor)
        addItemType(1,
            R.layout.item_moment_ad)
    }

    override fun convert(holder: BaseViewHolder?, item: MultipleAnchorBean?) {

        bindAnchorItem(holder!!, item!!)

    }


    /**
     * Creates players lazily, one per position, on the application context, so they outlive
     * individual item views. The same call from LivePlayListener creates a new player if the entry
     * was cleared.
     */
    fun getOrCreatePlayer(position: Int): TXLivePlayer {
        var player: TXLivePlayer? = players[position]
        if (player == null) {
            player = TXLivePlayer(AppCache.getApp()!!)
            players[position] = player
        }
        return player
    }

    protected fun bindAnchorItem(helper: BaseViewHolder, bean: MultipleAnchorBean) {
        val lp = helper.itemView.layoutParams
        if (bean.type == 0) {
            val model = bean.liveModel
            if (model == null) return

            (lp as StaggeredGridLayoutManager.LayoutParams).isFullSpan = false
            val position = helper.layoutPosition

            val bottomLayout = helper.getView<FrameLayout>(R.id.flBottom)
            //首次充值布局
            val firstChargeLayout = helper.getView<RelativeLayout>(R.id.rlFirstCharge)
            val coverView = helper.getView<SquareRoundImageView>(R.id.ivCover)
            val itemHotView = helper.getView<SqareFrameLayout>(R.id.item_hot)
            val backView =helper.getView<View>(R.id.vBack)

            val redAnimationView = helper.getView<LottieAnimationView>(R.id.animationRedView)
            // The promotion replaces only the first two data items (position minus headers is 0 or
            // 1). It also needs the guide switch on, the recharge flag false and selectedIndex 0;
            // otherwise the normal card is bound. Holders are recycled, so each branch sets the
            // visibility of all four shared views itself.
            if (ConstantCacha.firstRechargeGuideSwitch && !ConstantCacha.isRecharge && selectedIndex == 0 && position - headerLayoutCount < 2){

                val firstDialog = helper.getView<SimpleWebpView>(R.id.firstDialog)
                val firstDialogLayoutParams = helper.getView<ImageView>(R.id.firstDialog).layoutParams
                val coverLayoutParams = helper.getView<ImageView>(R.id.ivCover1).layoutParams
                // Sizes are fractions of half the screen width. On a 1080 px screen half is 540,
                // giving a 486 px square cover and a 540 x 513 px promotion image.
                coverLayoutParams!!.height = (ScreenUtils.getScreenWidth(mContext) / 2 * 0.9).toInt()
                coverLayoutParams!!.width = (ScreenUtils.getScreenWidth(mContext) / 2 * 0.9).toInt()

                firstDialogLayoutParams!!.height = (ScreenUtils.getScreenWidth(mContext) / 2 * 0.95).toInt()
                firstDialogLayoutParams!!.width = (ScreenUtils.getScreenWidth(mContext) / 2 * 1.0).toInt()

                firstChargeLayout.visibility = View.VISIBLE
                coverView.visibility = View.GONE
                backView.visibility = View.GONE
                bottomLayout.visibility = View.GONE

                ImageLoader.with(mContext)!!.load(model.host.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_square_middle).error(
                    R.drawable.default_square_middle).into(helper.itemView.findViewById(R.id.ivCover1) as View?)

                firstDialog.visibility = View.VISIBLE
                firstDialog.loadRes(R.drawable.first_vip_dialog)
                firstDialog.setAutoPlay(true)
                helper.getView<ImageView>(R.id.ivCover1).layoutParams = coverLayoutParams
                helper.getView<ImageView>(R.id.firstDialog).layoutParams = firstDialogLayoutParams
                itemHotView.isSqareView(true)

            }else{

            // Restores the views the promotion branch hides, since a recycled holder may come from
            // that branch.
            firstChargeLayout.visibility = View.GONE
            coverView.visibility = View.VISIBLE
            backView.visibility = View.VISIBLE
            bottomLayout.visibility = View.VISIBLE

            val ivAnchorType = helper.getView<ImageView>(R.id.ivAnchorType)
            val videoView = helper.getView<TXCloudVideoView>(R.id.videoView)
            val flBottomParams = bottomLayout.layoutParams as FrameLayout.LayoutParams
            val ivAnchorTypeParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams
            itemHotView.isSqareView(true)
            coverView.isSquareView(true)
            // Margins are written on every bind, so values set on this recycled holder by an
            // earlier item are overwritten.
            flBottomParams.bottomMargin = 0
            flBottomParams.rightMargin = 0
            flBottomParams.leftMargin = 0
            ivAnchorTypeParams.topMargin = 20
            ivAnchorTypeParams.rightMargin = 20
            bottomLayout.layoutParams = flBottomParams
            ivAnchorType.layoutParams = ivAnchorTypeParams


            // Secret rooms and rooms that are not pushing a stream show only the cover and never
            // get a player; one an earlier anchor left at this position stops.
            if (model.is_push != 1 || model.isSecret) {
                videoView.visibility = View.GONE
                coverView.visibility = View.VISIBLE
                players[position]?.stopPlay(true)
            } else {
                val player = getOrCreatePlayer(position)
                videoView.visibility = View.VISIBLE
                // The video is half of (screen width minus 20 dp) wide and 1.3 times that high. On
                // a 1080 px screen where 20 dp is 60 px, that is (1080 - 60) / 2 = 510 px wide and
                // 663 px high.
                val width =
                    (com.galmeto.base.utils.ScreenUtils.getScreenWidth(helper.itemView.context) - com.galmeto.base.utils.ScreenUtils.dip2px(
                        helper.itemView.context,
                        20f
                    )) / 2f
                videoView.layoutParams.width = width.toInt()
                videoView.layoutParams.height = (width * 1.3).toInt()

                player.setRenderMode(0)
                // Player setup errors are logged and swallowed, so the rest of the bind (badges,
                // cover, name) still runs.
                try {
                    player.setPlayerView(videoView)
                    player.setMute(true)
                    // Only the second stream URL is played. With fewer than two entries the player
                    // is attached and muted but not started, and no new listener is set.
                    if (model.smallSteamurl != null && model.smallSteamurl.size > 1) {
                        val smallSteamurl = model.smallSteamurl[1]
                        // A new listener tied to this position is set before each start, replacing
                        // the previous bind's listener.
                        player.setPlayListener(LivePlayListener(position))
                        player.startPlay(smallSteamurl, 1)
                    }
                } catch (e: Exception) {
                    LogUtil.e("播放器设置异常!")
                    e.printStackTrace()
                }


            }


            if (model.red_package_num > 0) {
                showRedPacketAnimation(redAnimationView, true)
            } else {
                showRedPacketAnimation(redAnimationView, false)
            }
            helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover).visibility = View.VISIBLE
            ImageLoader.with(mContext)!!.load(model.host.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_square_middle).error(
                R.drawable.default_square_middle).into(helper.itemView.findViewById(R.id.ivCover) as View?)
            helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = model.host.username
            helper.itemView.findViewById<ImageView>(R.id.ivPk).visibility = if (model.is_on_pk == 1) View.VISIBLE else View.GONE
            helper.itemView.findViewById<ImageView>(R.id.ivActiveType).visibility = if (model.is_activity == 1) View.VISIBLE else View.GONE

            Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            helper.itemView.requestLayout()
            LogUtil.debug("直播间最下部所有 " + model.host.username + " --- " + model.is_push+"--"+position)

            }
        } else if (bean.type == 1) {
            (lp as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            val adContainer = helper.getView<FrameLayout>(R.id.adContainer)
            // A view can have only one parent, and the bean's ad view may still sit in another
            // recycled cell. So the container is emptied and the view detached before adding. When
            // the view has no parent, the cast throws and the exception is ignored.
            adContainer.removeAllViews()
            try {
                (bean.adView?.parent as ViewGroup).removeView(bean.adView)
            } catch (e: Throwable) {
            }
            adContainer.addView(bean.adView)
            // Routes taps on the close button to the adapter's item child click listener.
            helper.addOnClickListener(R.id.ivCloseAds)
        }
    }

    /** The page is gone: every cached player stops and is dropped. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        for ((_, value) in players) {
            value.stopPlay(true)
        }
        players.clear()
    }

    /**
     * Players are paused rather than stopped, so resume() continues them without a new startPlay.
     * Players that were never started also receive the call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        LogUtil.debug("HotAnchorAdapter--pause size " + players.size + "-- " + selectedIndex)
        for ((_, value) in players) {
            value.pause()
            LogUtil.debug("HotAnchorAdapter--pauseing")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.debug("HotAnchorAdapter--resume size " + players.size + "-- " + selectedIndex)
        for ((_, value) in players) {
            value.resume()
            LogUtil.debug("HotAnchorAdapter--resumeing")
        }
    }

    fun setSelectedIndexFromPosition(position: Int) {
        selectedIndex = position
    }


    /**
     * Handles playback events for one position. Views are looked up through the adapter when the
     * event arrives. If no recycler view is attached, the views and player stay null, and only
     * logging and the event post run.
     */
    inner class LivePlayListener(var position: Int) :
        ITXLivePlayListener {
        override fun onPlayEvent(code: Int, bundle: Bundle?) {
            var coverView: View? = null
            var videoView: View? = null

            var player: TXLivePlayer? = null
            if (recyclerView != null) {
                coverView = getViewByPosition(position, R.id.ivCover)
                videoView = getViewByPosition(position, R.id.videoView)
                player = getOrCreatePlayer(position)
            }

            // -2301 and 2006 bring back the cover and stop the player, and 2006 also posts a
            // refresh MessageEvent on EventBus. 2103 only brings back the cover, 2004 hides the
            // cover and shows the video, and 2007 just logs. Any other code does nothing.
            when (code) {
                -2301 -> {
                    showCover(coverView, videoView, player)
                    player?.stopPlay(true)
                    LogUtil.debug("PlayEvent--> 断网 ")
                }
                2004 -> {
                    coverView?.visibility = View.GONE
                    videoView?.visibility = View.VISIBLE
                }
                2007 -> {
                    LogUtil.debug("PlayEvent--> 视频播放loading ")
                }
                2006 -> {
                    showCover(coverView, videoView, player)
                    player?.stopPlay(true)
                    EventBus.getDefault()
                        .post(MessageEvent("refresh"))
                    LogUtil.debug("PlayEvent--> 播放结束 ")
                }
                2103 -> {
                    showCover(coverView, videoView, player)
                    LogUtil.debug("PlayEvent--> 网络断连 ")
                }
            }
        }

        override fun onNetStatus(bundle: Bundle?) {}
        private fun showCover(coverView: View?, videoView: View?, player: TXLivePlayer?) {
            if (coverView != null) coverView.visibility = View.VISIBLE
            if (videoView != null) videoView.visibility = View.GONE
        }

    }

    /**
     * Showing starts the looping red-packet animation from its JSON asset, with images from the
     * images asset folder. Hiding also cancels it, so a recycled card stops animating.
     */
    private fun showRedPacketAnimation(animationView: LottieAnimationView, show: Boolean) {
        if (show) {
            animationView.visibility = View.VISIBLE
            animationView.imageAssetsFolder = "images"
            animationView.setAnimation("redpaper.json")//设置动画配置文件
            animationView.loop(true)//无限循环播放
            animationView.playAnimation()
        } else {
            animationView.visibility = View.GONE
            animationView.cancelAnimation()
        }
    }


}
