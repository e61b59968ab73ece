/*
 * Holds either a moment or an ad View, tagged with one of the companion type constants, which
 * getItemType returns to the multi-type adapter.
 */
package com.quararen.moment.dynamic.adapter

import android.view.View

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.example.basebean.bean.MomentModel

/**
 * 多类型
 */

class MultipleMomentBean(val type: Int, val adView:View?=null, val momentModel: MomentModel?=null):MultiItemEntity{
  companion object {
    const val TYPE_MOMENT = 0
    const val TYPE_AD = 1
  }


  override fun getItemType(): Int {
    return type
  }

}
