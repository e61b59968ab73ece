/*
 * Binds each LiveModel to an item_anchor_card row: the host name goes into tvAnchorName and the
 * cover into ivCover through ImageLoader, with a placeholder until the image loads.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/** The hot page's "最新推荐" row: cover and host name of each newly recommended room. */
class NewrecomAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_anchor_card) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        // A room with no host shows an empty name.
        helper.setText(R.id.tvAnchorName, item.host?.username)
        ImageLoader.with(mContext).load(item.cover).placeholder(R.drawable.default_square_middle).into(helper.getView<android.widget.ImageView>(R.id.ivCover))
    }
}
