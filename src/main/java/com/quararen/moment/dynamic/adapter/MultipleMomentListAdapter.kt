/*
 * Binds MultipleMomentBean items into a staggered grid, picking each row's layout by the type
 * registered in init. A moment item takes one column and shows its first picture, avatar and
 * nickname. An ad item spans the full width and hosts the bean's own ad View, which is first
 * removed from any earlier parent. Ad close taps reach the host through the child click listener.
 */
package com.quararen.moment.dynamic.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareRoundImageView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Every item is a MultipleMomentBean: a moment cell or a full-width ad.
 */
class MultipleMomentListAdapter : BaseMultiItemQuickAdapter<MultipleMomentBean, BaseViewHolder>(ArrayList<MultipleMomentBean>()) {
  /**
   * Only these two types have a layout. TYPE_MOMENT uses item_moment_list and TYPE_AD uses
   * item_moment_ad.
   */
  init{
    addItemType(MultipleMomentBean.TYPE_MOMENT, R.layout.item_moment_list)
    addItemType(MultipleMomentBean.TYPE_AD, R.layout.item_moment_ad)
  }

  override fun convert(holder: BaseViewHolder, item: MultipleMomentBean) {
    bindMomentBean(holder, item)
  }

  protected fun bindMomentBean(helper: BaseViewHolder, bean: MultipleMomentBean){
    helper.apply {
      // The casts below throw ClassCastException unless the RecyclerView uses a
      // StaggeredGridLayoutManager.
      val layoutParams = helper.itemView.layoutParams
      if(bean.type == MultipleMomentBean.TYPE_MOMENT){
        // When momentModel is null nothing is bound, so the reused view keeps whatever it last
        // showed, including its span setting.
        bean.momentModel?.let {
          (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = false
          // With no pictures the image view is hidden. Otherwise only index 0 is loaded, with the
          // same drawable as placeholder and error.
          if(it.getPic_path().size == 0){
              helper.itemView.findViewById<SquareRoundImageView>(R.id.ivMomentView).visibility = View.GONE
          }else{
              helper.itemView.findViewById<SquareRoundImageView>(R.id.ivMomentView).visibility = View.VISIBLE
              ImageLoader.with(mContext).load(it.getPic_path().get(0))
                      .placeholder(R.drawable.moments_loading_img_picture_hor)
                      .error(R.drawable.moments_loading_img_picture_hor)
                      .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivMomentView))
          }
          helper.getView<SquareRoundImageView>(R.id.ivMomentView).setSquare(false)
          helper.getView<SqareFrameLayout>(R.id.sfRoot).setSquare(false)
          helper.getView<SqareFrameLayout>(R.id.sfRoot).setSqare(false)
          ImageLoader.with(mContext).load(it.getAvatar())
                  .placeholder(R.drawable.default_circle_small)
                  .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
          helper.itemView.findViewById<TextView>(R.id.tvNickName).text = it.getNickname()
        }
      }
      else if(bean.type == MultipleMomentBean.TYPE_AD){
        (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
        // Clears the ad left by an earlier bind of this reused container before the current ad is
        // added.
        helper.itemView.findViewById<FrameLayout>(R.id.adContainer).removeAllViews()
        // A View can have only one parent, so the ad is detached from any container still holding
        // it. When it has no parent the cast fails, and the catch ignores the error.
        try {
          (bean.adView!!.parent as ViewGroup).removeView(bean.adView)
        }catch (ex:Throwable){
        }

        helper.itemView.findViewById<FrameLayout>(R.id.adContainer).addView(bean.adView)
        // The close button is reported to the host's child click listener, so removing the ad row
        // is up to the host.
        helper.addOnClickListener(R.id.ivCloseAds)
      }
    }
  }
}
