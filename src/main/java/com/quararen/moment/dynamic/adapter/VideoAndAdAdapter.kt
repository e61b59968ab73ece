/*
 * Binds feed rows that hold either a video moment or an ad. An ad row tears down the row's video
 * controller and video content and shows the ad view instead. Any other row has its ad container
 * hidden and emptied before the parent adapter binds the video.
 */
package com.quararen.moment.dynamic.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomentVideoAd
import com.example.basebean.bean.PlayAble
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentVideoAdapter
import com.galmeto.base.videolsit.SmallVideoCtroller

open class VideoAndAdAdapter(videoPlayer: LifecycleVideoView): MomentVideoAdapter(videoPlayer) {
    override fun convert(holder: BaseViewHolder?, item: PlayAble?) {
        // Every item must be a non-null MomentVideo; a null holder or any other PlayAble type
        // throws here.
        convertVideo(holder!!, item as MomentVideo)
    }

    override fun convertVideo(helper: BaseViewHolder, item: MomentVideo) {
        if (item is MomentVideoAd && item.adView != null) {
            val itemView = helper.itemView
            val smallVideoCtroller = itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller)
            smallVideoCtroller.detach()
            smallVideoCtroller.removeAllViews()
            smallVideoCtroller.visibility = View.GONE
            // A view can have only one parent, so the ad view is detached from the row that showed
            // it last before it is added here.
            if (item.adView?.parent != null) {
                (item.adView!!.parent as ViewGroup).removeView(item.adView)
            }
            itemView.findViewById<FrameLayout>(R.id.flVideoContent).removeAllViews()
            hideOwnerControls(helper)
            itemView.findViewById<FrameLayout>(R.id.flAdContent).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.flAdContent).addView(item.adView)
        } else {
            // A recycled row may still hold an earlier ad.
            helper.itemView
                .findViewById<FrameLayout>(R.id.flAdContent).apply {
                    visibility = View.GONE
                    removeAllViews()
                }
            super.convertVideo(helper, item)
        }
    }
}
