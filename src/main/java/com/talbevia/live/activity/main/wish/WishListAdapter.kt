/*
 * Binds a plain list of MeetModel rows, one item_wish_list layout each. Each row loads the avatar,
 * with a round placeholder while loading or on error, and sets the nickname. Unlike the multi-item
 * adapter, it has no ad rows and sets no span.
 */
package com.talbevia.live.activity.main.wish

import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.MeetModel
import de.hdodenhof.circleimageview.CircleImageView

class WishListAdapter : BaseQuickAdapter<MeetModel, BaseViewHolder>(R.layout.item_wish_list, ArrayList()) {


    override fun convert(helper: BaseViewHolder, item: MeetModel) {

        bindItem(helper, item)

    }


    protected fun bindItem(helper: BaseViewHolder, item: MeetModel) {
       ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))


        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = item.username

    }
}
