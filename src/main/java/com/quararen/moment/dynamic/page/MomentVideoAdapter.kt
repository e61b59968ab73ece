/*
 * Binds MomentVideo items to a cover layout drawn over the shared LifecycleVideoView that is
 * handed to CommonVideoAdapter, and wires the row's follow, comment, gift, report, like and share
 * buttons. Each button calls a handler lambda that the host sets. Most handlers also get a
 * callback, which the host calls once the action succeeds, and that callback mutates the item and
 * refreshes only this row's views. A double tap on the video goes through the like button's click
 * listener.
 */
package com.quararen.moment.dynamic.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomontLike
import com.example.basebean.bean.PlayAble
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.hapi.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.clickNoRepeat
import com.galmeto.base.videolsit.CommonVideoAdapter

import kotlinx.android.synthetic.main.item_moment_cover.view.*

open class MomentVideoAdapter(
    private val mLifecycleVideoView: LifecycleVideoView
) : CommonVideoAdapter(mLifecycleVideoView) {
    // The host gets the item, the target state (the negation of is_star) and a callback. The
    // callback takes a MomontLike result, sets the icon's selected state, redraws like_num from
    // the item, and plays the coin animation only when addcoin > 0.
    var likeHandler: ((MomentVideo, isLiked: Boolean, doAnime: (MomentVideo, MomontLike) -> Unit) -> Unit)? =
        null
    // The callback only redraws gift_num from the item, so the host must update the item's
    // gift_num before calling it.
    var giftHandler: ((MomentVideo, doAnime: (MomentVideo) -> Unit) -> Unit)? = null
    // The callback stores commentCount as a string in comment_num. replyCount is not used.
    var commentHandler: ((MomentVideo, doAnime: (commentCount: Int, replyCount: Int) -> Unit) -> Unit)? = null
    // The callback raises share_num by one on its own, for example 4 becomes 5.
    var shareHandler: ((MomentVideo, doAnime: (MomentVideo) -> Unit) -> Unit)? = null
    // The callback marks every loaded item by the same author as followed.
    var followHandler: ((MomentVideo, doAnime: (MomentVideo) -> Unit) -> Unit)? = null
    // Runs on every like tap, before likeHandler, even when likeHandler is null.
    var likeCallback: (() -> Unit)? = null
    var reportHandler: ((MomentVideo) -> Unit)? = null

    // Items must be MomentVideo. Any other PlayAble fails the cast with ClassCastException.
    override fun convert(helper: BaseViewHolder?, item: PlayAble?) {
        convertVideo(helper!!, item as MomentVideo)
    }

    // A double tap toggles the like exactly like tapping the icon, so it also unlikes an item that
    // is already liked. Returning true marks the gesture as handled.
    override fun doubleClickCall(helper: BaseViewHolder?, item: PlayAble?): Boolean {
        return performLikeClick(helper!!, item as MomentVideo)
    }

    override fun getCoverLayout(parent: ViewGroup?): View? {
        // attachToRoot is false, so the cover is not added to parent here.
        return LayoutInflater.from(mContext).inflate(R.layout.item_moment_cover, parent, false)
    }

    protected open fun convertVideo(helper: BaseViewHolder, item: MomentVideo) {
        // The base adapter binds its part of the row before this row's views are filled in.
        super.convert(helper, item)
        Log.d(
            "convertPlayer",
            "convert ${data.indexOf(item)}"
        )
        helper.itemView.setTag(item.id)
        bindVideoItem(helper, item)

    }

    // The follow button is made INVISIBLE instead of GONE, so it keeps its layout space.
    protected fun showOwnerControls(helper: BaseViewHolder) {
        helper.itemView.apply {
            ivLike.visibility = View.VISIBLE
            ivShare.visibility = View.VISIBLE
            ivFollow.visibility = View.INVISIBLE
            ivGift.visibility = View.VISIBLE
            ivOwerAvatar.visibility = View.VISIBLE
            ivOwerAvatar.setImageResource(R.mipmap.ic_launcher)
        }
    }

    // Uses GONE throughout, so the hidden icons take no space.
    protected fun hideOwnerControls(helper: BaseViewHolder) {
        helper.itemView.apply {
            ivLike.visibility = View.GONE
            ivShare.visibility = View.GONE
            ivFollow.visibility = View.GONE
            ivGift.visibility = View.GONE
            ivOnImg.visibility = View.GONE
            ivOwerAvatar.visibility = View.GONE
        }
    }

    // Every listener is set again on each bind because rows are recycled. Each closure captures
    // this call's item and helper.
    fun bindVideoItem(helper: BaseViewHolder, item: MomentVideo) {
        helper.itemView.ivOwerAvatar.setOnClickListener {
            PRouter.navigate(
                this@MomentVideoAdapter.mContext,
                ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", item.uid.toInt())
            )
        }
        // Reset on every bind so a recycled row does not keep this overlay visible.
        helper.itemView.ivOnImg.visibility = View.GONE
        ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.ivOwerAvatar)
        // The button is hidden for followed authors and for your own posts. The check compares uid
        // as a string, for example userId 42 against uid "42" gives GONE.
        helper.itemView.ivFollow.visibility =
            if (item.is_follow || item.uid == UserInfoManager.userId.toString()) View.GONE else View.VISIBLE
        helper.itemView.ivLike.isSelected = item.is_star
        helper.itemView.tvLike.text = item.like_num.toString()
        helper.itemView.tvShareCount.text = item.share_num.toString()
        helper.itemView.tvGiftCount.text = item.gift_num.toString()
        helper.itemView.tvNickName.text = "@${item.nickname}"
        helper.itemView.tvContent.text = item.content
        helper.itemView.tvComment.text = item.comment_num
        helper.itemView.ivFollow.setOnClickListener {
            // Ignores taps on an author who is already followed.
            if (item.is_follow) {
                return@setOnClickListener
            }
            followHandler?.invoke(item) { followed ->
                val uid = followed.uid
                // Changes the data items only. Other visible rows by the same author show the
                // change when they are next bound.
                data.filterIsInstance<MomentVideo>().forEach {
                    if (it.uid == uid) {
                        if (!it.is_follow) {
                            it.is_follow = true
                        }
                    }
                }
                helper.itemView.ivFollow.visibility = View.GONE
                // Plays the follow animation once; onAnimationStop stops it and hides the view.
                helper.itemView.wpFollow.loadRes(R.drawable.webp_video_follow)
                helper.itemView.wpFollow.setAutoPlay(true, object : AnimationListener {
                    override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationFrame(
                        drawable: AnimatedDrawable2?,
                        frameNumber: Int
                    ) {
                    }

                    override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                        helper.itemView.wpFollow.stop()
                        helper.itemView.wpFollow.visibility = View.GONE
                    }
                })
            }
        }
        helper.itemView.ivComment.setOnClickListener {
            // The count shown comes from commentCount, whatever item.comment_num held before.
            commentHandler?.invoke(item) { commentCount, replyCount ->
                item.comment_num = commentCount.toString()
                helper.itemView.tvComment.text = item.comment_num
            }
        }
        //礼物
        helper.itemView.ivGift.setOnClickListener {
            // Blocks gifts to your own post before giftHandler is called.
            if (UserInfoManager.userId.toString() == item.uid) {
                "不能给自己送礼".asToast()
                return@setOnClickListener
            }
            giftHandler?.invoke(item) {
                helper.itemView.tvGiftCount.text = item.gift_num.toString()
            }
        }
        //举报
        helper.itemView.imgReport.clickNoRepeat {
            reportHandler?.invoke(item)
        }
        //点赞
        helper.itemView.ivLike.setOnClickListener {
            // Computed before the handler and captured, so the callback applies the state that was
            // requested. For example, is_star false sends true, and the callback then selects the
            // icon. like_num is read from the item, so the host must update it.
            val isLiked = !item.is_star
            likeCallback?.invoke()
            likeHandler?.invoke(item, isLiked) { _, res ->
                helper.itemView.ivLike?.isSelected = isLiked
                helper.itemView.tvLike?.text = (item.like_num).toString()
                // Skips the coin animation when the result grants no coins.
                if (res.addcoin <= 0)
                    return@invoke
                val view = helper.itemView.like_animation
                view.loadRes(R.drawable.moments_icon_like_coin)
                view.setAutoPlay(true, object : AnimationListener {
                    override fun onAnimationStart(drawable: AnimatedDrawable2?) {

                    }

                    override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationFrame(
                        drawable: AnimatedDrawable2?,
                        frameNumber: Int
                    ) {
                    }

                    override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                    }

                    // After the coin animation ends, the coin text shows the amount gained. It
                    // moves up 30 pixels and fades from opaque to clear, both over 800 ms with the
                    // same interpolator.
                    override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                        view.stop()
                        view.clearAnimation()
                        view.visibility = View.GONE
                        val coinText = helper.itemView.tvLikeAnimation
                        coinText.text = "+${res.addcoin}金币"
                        val animator = ObjectAnimator.ofFloat(coinText, "translationY", 0f, -30f)
                        val alpha = ObjectAnimator.ofFloat(coinText, "alpha", 1f, 0f)
                        animator.duration = 800
                        alpha.duration = 800
                        alpha.interpolator = AccelerateDecelerateInterpolator()
                        animator.interpolator = AccelerateDecelerateInterpolator()
                        val set = AnimatorSet()
                        // with() makes the move and the fade start together.
                        set.play(animator).with(alpha)
                        set.start()
                    }
                })
            }
        }
        helper.itemView.ivShare.setOnClickListener {
            shareHandler?.invoke(item) {
                // Counted locally, with no value returned by the host.
                item.share_num += 1
                helper.itemView.tvShareCount.text = item.share_num.toString()
            }
        }
    }


    // Open so subclasses can change what a double tap does. performClick runs the ivLike listener
    // on the spot, so likeCallback and likeHandler fire just as they do for a real tap.
    open fun performLikeClick(helper: BaseViewHolder, item: MomentVideo): Boolean {
        helper.itemView.ivLike.performClick()
        return true
    }
}
