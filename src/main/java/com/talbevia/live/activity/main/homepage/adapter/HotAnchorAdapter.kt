/*
 * Binds each LiveModel to an item_anchor_card row: the host name goes into tvAnchorName and the
 * cover into ivCover through ImageLoader, with a square placeholder until the image arrives.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/**
 * The hot page's header grids ("马上就送" showType 0, "精彩心动" showType 1): cover and host name
 * of each room. The covers are stills, so pause and resume have no preview to act on.
 */
class HotAnchorAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_anchor_card) {
    private var showType = 0

    fun setShowType(showType: Int) {
        this.showType = showType
    }

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // A room without a host gets a null name, which the TextView shows as empty.
        helper.setText(R.id.tvAnchorName, item.host?.username)
        ImageLoader.with(mContext).load(item.cover).placeholder(R.drawable.default_square_middle).into(helper.getView<android.widget.ImageView>(R.id.ivCover))
    }

    fun pause() {
    }

    fun resume() {
    }
}
