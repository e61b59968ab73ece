/*
 * Binds a list that mixes moment rows and ad rows, each type with its own layout. A moment row
 * fills two parallel sets of header views. It then shows either a video player or the moment's
 * first picture, depending on mine_type. The like buttons change only the on-screen count and
 * selection of their own header set. An ad row moves the item's ad view into its container, and
 * registered taps go to the base adapter's child-click listener.
 */
package com.quararen.moment.dynamic.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.hapi.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.widget.GlideImageView
import com.galmeto.base.videolsit.SmallVideoCtroller

class VideoMomentAndAdAdapter:
    BaseMultiItemQuickAdapter<MultipleMomentBean,BaseViewHolder>(arrayListOf()){

    init {
        // Any type other than a moment or an ad is left unbound.
        addItemType(MultipleMomentBean.TYPE_MOMENT,R.layout.activity_dynamic_c)
        addItemType(MultipleMomentBean.TYPE_AD,R.layout.item_moment_ad)
    }

    override fun convert(helper: BaseViewHolder, item: MultipleMomentBean) {
        convertMoment(helper, item)
    }

    protected fun convertMoment(helper: BaseViewHolder, item: MultipleMomentBean) {
        if(item.type == MultipleMomentBean.TYPE_MOMENT) {
            // A moment item with no momentModel returns before touching the row, so a recycled row
            // keeps whatever it showed for its previous item.
            val momentModel = item.momentModel?: return
            //下面四个是上部分正文的控制
            helper.itemView.findViewById<GlideImageView>(R.id.ivHead).loadImage(momentModel.avatar,
                    RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
            helper.itemView.findViewById<TextView>(R.id.tvName).text = momentModel.nickname
            helper.itemView.findViewById<TextView>(R.id.tvContent).text = momentModel.content
            // toggleLike later parses this text back with toInt and adds or subtracts one, so the
            // view must hold a plain integer.
            helper.itemView.findViewById<TextView>(R.id.tvLikeCount).text = momentModel.like_num.toString()
            // The selected state doubles as the current like flag that toggleLike reads to decide
            // whether to decrement or increment.
            helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected = momentModel.isIs_like

            //下面四个是视频正文的控制
            helper.itemView.findViewById<GlideImageView>(R.id.ivHead2).loadImage(momentModel.avatar,
                    RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
            helper.itemView.findViewById<TextView>(R.id.tvName2).text = momentModel.nickname
            helper.itemView.findViewById<TextView>(R.id.tvVideoContent).text = momentModel.content
            helper.itemView.findViewById<TextView>(R.id.tvLikeCount2).text = momentModel.like_num.toString()
            helper.itemView.findViewById<TextView>(R.id.tvLike2).isSelected = momentModel.isIs_like


            //判断是否为视频还是图文混合
            if(momentModel.mine_type == "2") {
                // Only mine_type equal to "2" takes the video branch; every other value, including
                // null or empty, shows the picture area instead.
                helper.itemView.findViewById<RelativeLayout>(R.id.rlImg).visibility = View.GONE
                helper.itemView.findViewById<FrameLayout>(R.id.flVideo).visibility = View.VISIBLE
                // The controller is detached first and then registered and attached again to this
                // row's player below, so every binding goes through the same detach-then-attach
                // order.
                helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).detach()
                helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).addPlayerStatusListener(helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController),false)
                // A tap pauses a playing video and resumes a paused one; in any other player state
                // it does nothing.
                helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).setOnClickListener { view -> togglePlayback(helper,view) }

                //有视频控制器时绑定播放器并加载视频
                if (helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController) != null) {
                    helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).addPlayerStatusListener(helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController)!!,true)
                    helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController)?.attach(helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer))
                    // With an empty video_path the player is attached but gets no new source in
                    // this binding.
                    if (momentModel.video_path.isNotEmpty()){
                        helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).setUp(Uri.parse(momentModel.video_path), null,false)
                    }
                }
            }else{
                helper.itemView.findViewById<RelativeLayout>(R.id.rlImg).visibility = View.VISIBLE
                helper.itemView.findViewById<FrameLayout>(R.id.flVideo).visibility = View.GONE
                // Only the first picture is shown. The cover is emptied first, and a load that
                // lands after the row was bound to another item is dropped.
                helper.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).setImageDrawable(null)
                helper.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).tag = momentModel
                if (!momentModel.pic_path.isEmpty()){
                    ImageLoader.with(mContext).load(momentModel.pic_path.get(0)).into(object :
                        ImageLoadListener {
                        override fun onImageLoaded(bitmap: Bitmap) {
                            // The check is by reference, so an equal but different model object
                            // would also drop the bitmap.
                            if (helper.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).tag === momentModel)
                                helper.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).setImageBitmap(bitmap)
                        }

                        // On failure the cover stays empty.
                        override fun onImageLoadFailed(e: Throwable) {
                        }

                    })
                }
            }

            //点赞的事件
            helper.itemView.findViewById<LinearLayout>(R.id.llLike).setOnClickListener { v ->
                toggleLike(helper,v)
            }

            //点赞的事件
            helper.itemView.findViewById<TextView>(R.id.tvLike2).setOnClickListener { v ->
                toggleLike2(helper,v)
            }

            //横屏切换竖屏的返回操作
            helper.itemView.findViewById<ImageView>(R.id.ivBack2).setOnClickListener {
                // The callback runs before the player is paused; if attachCloseBack was never
                // called, reading the lateinit closeBack throws.
                closeBack.onClose()
                if (helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPlaying()) {
                    helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).pause()
                }
            }
            // These ids get no handler in this class; the base adapter forwards their taps, with
            // the row's position, to its item child click listener.
            helper.addOnClickListener(R.id.ivBack)
            helper.addOnClickListener(R.id.ivReport)
            helper.addOnClickListener(R.id.ivReport2)
            helper.addOnClickListener(R.id.llUser)
            helper.addOnClickListener(R.id.ivGift)
        } else if (item.type == MultipleMomentBean.TYPE_AD) {
            // Emptying the container first keeps a recycled row from showing its previous ad next
            // to this one.
            helper.itemView.findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
            // A view can have only one parent, so the ad view is pulled out of the row that showed
            // it last; a missing parent or a null adView throws inside the try and is ignored.
            try {
                (item.adView!!.parent as ViewGroup).removeView(item.adView)
            } catch (e: Throwable) {
            }
            helper.itemView.findViewById<FrameLayout>(R.id.adContainer).addView(item.adView)
            // A tap on ivCloseAds is likewise only forwarded to the base adapter's child click
            // listener.
            helper.addOnClickListener(R.id.ivCloseAds)
        }


    }

    private fun togglePlayback(helper: BaseViewHolder,v: View) {
        if (helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPlaying()) {
            helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).pause()
        } else if (helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPaused()) {
            helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).resume()
        }
    }

    /**
     * Updates only the views. If the like is selected, the count drops by one; otherwise it rises
     * by one. The selection then flips. Example: "12" unselected becomes "13" selected, and a
     * second tap returns it to "12". momentModel is not changed, so a later rebind shows the
     * model's like_num and isIs_like again.
     */
    private fun toggleLike(helper: BaseViewHolder,v: View) {
        if(helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected){
            helper.itemView.findViewById<TextView>(R.id.tvLikeCount).text = (helper.itemView.findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() - 1).toString()
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvLikeCount).text = (helper.itemView.findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() + 1).toString()
        }
        helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected = !helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected
    }

    /**
     * Same steps for the second header's like views; the two sets keep separate counts, so a tap
     * here leaves tvLikeCount and tvLike unchanged.
     */
    private fun toggleLike2(helper: BaseViewHolder,v: View) {
        if(helper.itemView.findViewById<TextView>(R.id.tvLike2).isSelected){
            helper.itemView.findViewById<TextView>(R.id.tvLikeCount2).text = (helper.itemView.findViewById<TextView>(R.id.tvLikeCount2).text.toString().toInt() - 1).toString()
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvLikeCount2).text = (helper.itemView.findViewById<TextView>(R.id.tvLikeCount2).text.toString().toInt() + 1).toString()
        }

        helper.itemView.findViewById<TextView>(R.id.tvLike2).isSelected = !helper.itemView.findViewById<TextView>(R.id.tvLike2).isSelected
    }

    lateinit var closeBack: CloseBack
    var enabled = false


    /**
     * In the shown code, only the tap on ivBack2 calls onClose.
     */
    interface CloseBack {
        fun onClose()
    }

    fun attachCloseBack(closeBack: CloseBack) {
        this.closeBack = closeBack
    }

}
