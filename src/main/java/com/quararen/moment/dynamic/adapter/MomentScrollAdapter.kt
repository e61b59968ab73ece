/*
 * Shows one moment per full-screen row, with an image section and a video section in the same
 * layout, only one of them visible depending on the moment's mine_type. RecyclerView binding goes
 * through convert into bindMomentItem. That method fills two parallel header sets (avatar, name,
 * content, like count and liked state) from the same model and attaches the click handling. Like
 * taps change only the views, never the MomentModel. A back tap needs the CloseBack callback, so
 * bindCloseBack must run before it. Report, user, gift and the first back button are passed on
 * through the base adapter's child click listener.
 */
package com.quararen.moment.dynamic.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentModel
import com.github.chrisbanes.photoview.PhotoView
import com.hapi.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.widget.GlideImageView
import com.galmeto.base.videolsit.SmallVideoCtroller

/**
 * Items are typed Any, but convert casts each one to MomentModel, so adding anything else throws
 * ClassCastException when that row binds.
 */
class MomentScrollAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.activity_dynamic_c, ArrayList<Any>()) {
    /**
     * onBackClick reads this, so tapping ivBack2 before bindCloseBack has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeBack  :CloseBack

    override fun convert(holder: BaseViewHolder?, item: Any) {
        bindMomentItem(holder, item as MomentModel)
    }

    /**
     * Goes through detachHolder, which runs only the base class's detach handling.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        detachHolder(holder)
    }

    /**
     * Both header sets are filled from the same fields, so whichever section is visible shows the
     * same author, text and like state.
     */
    protected fun bindMomentItem(holder: BaseViewHolder?, item: MomentModel) {
        holder?.apply {
            val headView = holder.itemView.findViewById<GlideImageView>(R.id.ivHead)
            val avatar = item.avatar
            (headView).loadImage(avatar, (RequestOptions().placeholder(R.drawable.default_circle_small)).error(R.drawable.default_circle_small))
            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
            holder.itemView.findViewById<TextView>(R.id.tvContent).text = item.content
            holder.itemView.findViewById<TextView>(R.id.tvLikeCount).text = item.like_num.toString()
            // The selected state is the liked flag that toggleLike later reads to decide whether
            // to add or subtract.
            holder.itemView.findViewById<TextView>(R.id.tvLike).isSelected = item.isIs_like
            val headView2 = holder.itemView.findViewById<GlideImageView>(R.id.ivHead2)
            val avatar2 = item.avatar
            (headView2).loadImage(avatar2, (RequestOptions().placeholder(R.drawable.default_circle_small)).error(R.drawable.default_circle_small))
            holder.itemView.findViewById<TextView>(R.id.tvName2).text = item.nickname
            holder.itemView.findViewById<TextView>(R.id.tvVideoContent).text = item.content
            holder.itemView.findViewById<TextView>(R.id.tvLikeCount2).text = item.like_num.toString()
            holder.itemView.findViewById<TextView>(R.id.tvLike2).isSelected = item.isIs_like
            // Only the exact string "2" picks the video section, and any other value, null
            // included, falls to the image branch.
            if(item.mine_type == "2" ){
                holder.itemView.findViewById<RelativeLayout>(R.id.rlImg).setVisibility(View.GONE)
                holder.itemView.findViewById<FrameLayout>(R.id.flVideo).setVisibility(View.VISIBLE)
                // Rows are reused, so this block runs again on each bind. It detaches the
                // controller here and attaches it below to this row's player.
                holder.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).detach()
                holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).addPlayerStatusListener(holder.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController),false)
                // Tapping the controller pauses or resumes playback through toggleVideo.
                holder.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).setOnClickListener(){
                    toggleVideo(holder,it)
                }

                // findViewById returns null when the layout has no view with this id, and then
                // none of the player setup below runs.
                if(holder.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController) != null ){
                    (holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)).addPlayerStatusListener(
                        (holder.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController))!!,
                        true
                    )
                    holder.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController)?.attach(
                        holder.itemView.findViewById<LifecycleVideoView>(
                            R.id.mVideoPlayer
                        )
                    )
                    // An empty video_path skips setUp, so no new source is handed to the player on
                    // this bind.
                    if(item.video_path.length > 0){
                        val parse = Uri.parse(item.video_path)
                        holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).setUp(parse,null,false)
                    }
                }
            }else{
                holder.itemView.findViewById<RelativeLayout>(R.id.rlImg).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<FrameLayout>(R.id.flVideo).setVisibility(View.GONE)
                // Only the first picture is shown. The cover is emptied first, so an empty
                // pic_path or a failed load leaves it blank, and a load that lands after the row
                // was bound to another item is dropped.
                holder.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).setImageDrawable(null)
                holder.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).tag = item
                if (!item.pic_path.isEmpty()) {
                    ImageLoader.with(mContext).load(item.pic_path.get(0)).into(object : ImageLoadListener {
                        override fun onImageLoaded(bitmap: Bitmap) {
                            // The check uses reference identity (===), so a rebind to a different
                            // MomentModel instance also drops this bitmap, even if that instance
                            // holds equal data.
                            if (holder.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).tag === item)
                                holder.itemView.findViewById<PhotoView>(R.id.ivDynamicCover).setImageBitmap(bitmap)
                        }

                        override fun onImageLoadFailed(e: Throwable) {}
                    })
                }
            }

            // Each like control toggles only its own count and flag. After taps on both, the two
            // header sets can disagree until the row is bound again.
            holder.itemView.findViewById<LinearLayout>(R.id.llLike).setOnClickListener { view ->
                toggleLike(holder, view)
            }
            holder.itemView.findViewById<TextView>(R.id.tvLike2).setOnClickListener { view ->
                toggleLike2(holder, view)
            }
            // The second back button is handled inside the adapter, while ivBack below is only
            // reported to the host's child click listener.
            holder.itemView.findViewById<ImageView>(R.id.ivBack2).setOnClickListener { view ->
                this@MomentScrollAdapter.onBackClick(holder, view)
            }
            // These ids are passed to BaseQuickAdapter's item child click listener, so the host
            // decides what they do.
            holder.addOnClickListener(R.id.ivBack)
            holder.addOnClickListener(R.id.ivReport)
            holder.addOnClickListener(R.id.ivReport2)
            holder.addOnClickListener(R.id.llUser)
            holder.addOnClickListener(R.id.ivGift)
        }
    }

    /**
     * A playing video pauses and a paused one resumes. A player that is neither playing nor
     * paused, for example one not yet started, is left as it is.
     */
    private fun toggleVideo(holder: BaseViewHolder, view :View){
        if (holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPlaying()){
             holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).pause()
        }else{
            if (holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPaused()){
                holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).resume()
            }
        }
    }

    /**
     * The selected state of tvLike acts as the liked flag. The count is parsed from its own text,
     * so selected "5" becomes "4" and unselected "5" becomes "6". Text that is not a number throws
     * NumberFormatException. Only the views change; item.like_num and is_like stay the same, so a
     * rebind shows the model's count and like state again.
     */
    private fun toggleLike(holder: BaseViewHolder, view: View) {
        if (holder.itemView.findViewById<TextView>(R.id.tvLike).isSelected) {
            holder.itemView.findViewById<TextView>(R.id.tvLikeCount).text = (holder.itemView.findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() - 1).toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvLikeCount).text = (holder.itemView.findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() + 1).toString()
        }
        holder.itemView.findViewById<TextView>(R.id.tvLike).isSelected = !holder.itemView.findViewById<TextView>(R.id.tvLike).isSelected
    }

    /**
     * Does the same as toggleLike for the second header set. For example, unselected "0" becomes
     * "1" and the flag turns on, and non-numeric text throws NumberFormatException.
     */
    private fun toggleLike2(holder: BaseViewHolder, view: View) {
        if (holder.itemView.findViewById<TextView>(R.id.tvLike2).isSelected) {
            holder.itemView.findViewById<TextView>(R.id.tvLikeCount2).text = (holder.itemView.findViewById<TextView>(R.id.tvLikeCount2).text.toString().toInt() - 1).toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvLikeCount2).text = (holder.itemView.findViewById<TextView>(R.id.tvLikeCount2).text.toString().toInt() + 1).toString()
        }
        holder.itemView.findViewById<TextView>(R.id.tvLike2).isSelected = !holder.itemView.findViewById<TextView>(R.id.tvLike2).isSelected
    }

    /**
     * The host is told first, and then the player is paused only if it is playing, so a paused or
     * idle player is not touched.
     */
    private fun onBackClick(holder: BaseViewHolder, view: View) {
        closeBack.onClose()
        if (holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPlaying()){
            holder.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).pause()
        }
    }

    /**
     * Must be called before any ivBack2 tap, because the back click reads the lateinit closeBack.
     */
    fun bindCloseBack(closeBack:CloseBack){
        this.closeBack = closeBack
    }

    /**
     * Implemented by the host. onClose is called when ivBack2 is tapped, before the video is
     * paused.
     */
    interface CloseBack {
        fun onClose()
    }

    /**
     * Calls the base adapter's onViewDetachedFromWindow directly.
     */
    fun detachHolder(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }
}
