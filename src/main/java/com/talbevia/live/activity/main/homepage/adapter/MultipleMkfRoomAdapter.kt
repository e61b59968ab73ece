/*
 * Binds the same two item types as a staggered grid, with no video. Type 0 items become room
 * cards: a resized cover, a star-level badge, lock, PK and activity markers, location, online
 * count, a red-packet animation and an optional animated frame. Type 1 items host a prebuilt
 * full-width ad view. convert passes every item to bindRoomItem, which branches on bean.type and
 * returns early for anchor items without a live model.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView

class MultipleMkfRoomAdapter: BaseMultiItemQuickAdapter<MultipleAnchorBean, BaseViewHolder>(
    ArrayList<MultipleAnchorBean>()
) {

    var enabled = false


    init {
        addItemType(0,
            R.layout.item_mkf_room)
        addItemType(1,
            R.layout.item_moment_ad)
    }


    override fun convert(helper: BaseViewHolder?, item: MultipleAnchorBean?) {
        bindRoomItem(helper!!, item!!)
    }

    /**
     * 绑定主播或者房间列表
     */
    protected fun bindRoomItem(helper: BaseViewHolder, bean: MultipleAnchorBean) {
        val lp = helper.itemView.layoutParams
        if (bean.type == 0) {
            val model = bean.liveModel
            if (model == null) return
            (lp as StaggeredGridLayoutManager.LayoutParams).isFullSpan = false

            val itemView = helper.itemView
            val coverView = helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover)
            val bottomLayout = helper.itemView.findViewById<FrameLayout>(R.id.flBottom)
            val ivAnchorType = itemView.findViewById<ImageView>(R.id.ivAnchorType)
            val flBottomParams =  bottomLayout.layoutParams as FrameLayout.LayoutParams
            val ivAnchorTypeParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams
            bottomLayout.layoutParams = flBottomParams
            ivAnchorType.layoutParams = ivAnchorTypeParams

            coverView.visibility = View.VISIBLE
            // The cover loads at 150 x 150, showing a thumbnail at 0.1 of that size first. The
            // default square drawable serves as both placeholder and error image.
            ImageLoader.with(mContext).load(model.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f).resize(150, 150)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(coverView)

            val webpHuoJian = itemView.findViewById<SimpleWebpView>(R.id.webpHuoJian)
            val starLevel = model.starLevel
            // Without a webp view the caller gets image badges only. Passing webpHuoJian lets star
            // level 8 show its animation.
            setAnchorBadge(starLevel,ivAnchorType,webpHuoJian)

            val ivLock = itemView.findViewById<ImageView>(R.id.ivLock)
            val ivPk = itemView.findViewById<ImageView>(R.id.ivPk)
            val ivActiveType = itemView.findViewById<ImageView>(R.id.ivActiveType)
            val tvAnchorName = itemView.findViewById<TextView>(R.id.tvAnchorName)
            val tvAnchorLocation = itemView.findViewById<TextView>(R.id.tvAnchorLocation)
            val tvOnlineNumber = itemView.findViewById<TextView>(R.id.tvOnlineNumber)
            val redAnimationView = itemView.findViewById<LottieAnimationView>(R.id.animationRedView)
            // The lock icon is set both ways on every bind so a recycled card never keeps another
            // room's lock.
            if (model.isSecret) {
                ivLock.visibility = View.VISIBLE
            } else {
                ivLock.visibility = View.GONE
            }
            tvAnchorName.text = model.host.username
            // TextUtils.isEmpty also treats null as empty, so a null or empty address shows the
            // fixed fallback text.
            tvAnchorLocation.text = if (TextUtils.isEmpty(model.lbs.address)) "来自火星" else model.lbs.address
            ivPk.visibility = if (model.is_on_pk == 1) View.VISIBLE else View.GONE
            // Here the activity marker follows room_type, while the hot anchor card uses
            // is_activity.
            ivActiveType.visibility = if (model.room_type == 1) View.VISIBLE else View.GONE
            val typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            tvOnlineNumber.typeface = typeface


            // watchCount is shown as given, with no formatting.
            tvOnlineNumber.text = model.watchCount
            if (model.red_package_num > 0) {
                showRedPacketAnimation(redAnimationView, true)
            } else {
                showRedPacketAnimation(redAnimationView, false)
            }

            val webpFrame = helper.getView<SimpleWebpView>(R.id.webpFrame)
            // An empty or null coverFrame hides the frame. Otherwise the animated frame loads from
            // the network, fit-centered over the card, and plays automatically.
            if (TextUtils.isEmpty(model.coverFrame)) {
                webpFrame.visibility = View.GONE
            } else {

                webpFrame.visibility = View.VISIBLE
                webpFrame.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                webpFrame?.loadNet(model.coverFrame)
                webpFrame?.setAutoPlay(true)

            }

        } else if (bean.type == 1) {
            (lp as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            // A view can have only one parent, so the ad view is detached from any earlier cell
            // before being added here. The failed cast when it has no parent is caught and
            // ignored.
            val adContainer = helper.getView<FrameLayout>(R.id.adContainer)
            adContainer.removeAllViews()
            try {
                (bean.adView?.parent as ViewGroup).removeView(bean.adView)
            } catch (e: Throwable) {
            }
            adContainer.addView(bean.adView)
            helper.addOnClickListener(R.id.ivCloseAds)
        }
    }

    /**
     * Hiding cancels the looping animation, so a recycled card whose room has no red packets stops
     * animating.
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

    /**
     * Both badge views start hidden, so a recycled cell never keeps an old badge. Levels 2 to 7
     * show a still image in ivAnchorType, level 8 shows an autoplaying animation in the optional
     * webp view instead, and any other level leaves both hidden. For example, starLevel 3 shows
     * autag_icon_angel and keeps the webp view hidden. With the default null view, level 8 shows
     * nothing.
     */
    fun setAnchorBadge(starLevel: Int, ivAnchorType: ImageView, view: SimpleWebpView? = null) {
        ivAnchorType.visibility = View.GONE
        view?.visibility = View.GONE
        when (starLevel) {
            2 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_super)
            }
            3 -> {
                ivAnchorType.setImageResource(R.drawable.autag_icon_angel)
                ivAnchorType.visibility = View.VISIBLE
            }
            4 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_charm)
            }
            5 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_new)
            }
            6 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_home)
            }
            7 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_art)
            }
            8 -> {
                view?.visibility = View.VISIBLE
                view?.loadRes(R.drawable.hot_rocker)
                view?.setAutoPlay(true)
            }
            else -> {
                view?.visibility = View.GONE
                ivAnchorType.visibility = View.GONE
            }
        }
    }
}
