/*
 * Binds a staggered-grid list that mixes wish rows and full-width ad rows. Each MultipleWishBean's
 * type picks its layout. bindItem then either fills in the avatar and name of a wish, or moves the
 * bean's ad view into the ad container. Taps on an ad row's close icon are passed on as child
 * clicks.
 */
package com.talbevia.live.activity.main.wish

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class MultipleWishAdapter :
    BaseMultiItemQuickAdapter<MultipleWishBean, BaseViewHolder>(ArrayList()) {


    /**
     * Maps each bean type to its own row layout, so TYPE_WISH and TYPE_AD rows inflate different
     * views.
     */
    init {
        addItemType(MultipleWishBean.TYPE_WISH, R.layout.item_wish_list)
        addItemType(MultipleWishBean.TYPE_AD, R.layout.item_moment_ad)
    }

    override fun convert(helper: BaseViewHolder, item: MultipleWishBean) {

        bindItem(helper, item)

    }


    protected fun bindItem(helper: BaseViewHolder, bean: MultipleWishBean) {
        val layoutParams: ViewGroup.LayoutParams? = helper.itemView.layoutParams
        if (bean.type == MultipleWishBean.TYPE_WISH) {
            // With a null meetModel, nothing in the row is set. Otherwise the row spans a single
            // column and shows the avatar and nickname, using the round placeholder while loading
            // or on error.
            bean.meetModel?.let { item ->
                (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = false
                ImageLoader.with(mContext)
                    .load(item.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
                helper.itemView.findViewById<TextView>(R.id.tvNickName).text = item.username
            }

        } else if (bean.type == MultipleWishBean.TYPE_AD) {
            (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            val adContainer: FrameLayout = helper.getView(R.id.adContainer)
            // Empties the container first, since a recycled holder may still hold another bean's
            // ad view.
            adContainer.removeAllViews()
            // Detach the ad view from a previous parent before re-adding it
            kotlin.runCatching {
                (bean.adView?.parent as ViewGroup).removeView(bean.adView)
            }
            adContainer.addView(bean.adView)
            // Routes the close icon through the adapter's child-click listener, where the fragment
            // removes the ad row.
            helper.addOnClickListener(R.id.ivCloseAds)
        }
    }


}
