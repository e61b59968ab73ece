/*
 * Wraps one list row, either a wish's MeetModel or an ad's view, tagged with the type that the
 * multi-item adapter reads through getItemType.
 */
package com.talbevia.live.activity.main.wish

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galmeto.base.bean.MeetModel

class MultipleWishBean(
    type: Int,
    val adView: View? = null,
    val meetModel: MeetModel? = null
) : MultiItemEntity {

    companion object {
        const val TYPE_WISH = 0
        const val TYPE_AD = 1
    }

    val type = type

    override fun getItemType(): Int {
        return this.type
    }
}
