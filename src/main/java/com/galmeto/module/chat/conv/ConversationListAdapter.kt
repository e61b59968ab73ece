/*
 * convert binds one IMConversationItem per row through BaseQuickAdapter, and the refresh methods
 * redraw rows after the caller has changed the items.
 */
package com.galmeto.module.chat.conv

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.im.IMConversationItem
import com.galmeto.base.ext.getTime
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.module.chat.R
import com.quararen.imageloader.ImageLoader
import android.text.SpannableStringBuilder

/** The private conversations: avatar, name, last message, time, unread badge and pin mark. */
class ConversationListAdapter : BaseQuickAdapter<IMConversationItem, BaseViewHolder>(R.layout.chat_item_conversation) {

    override fun convert(helper: BaseViewHolder, item: IMConversationItem) {
        ImageLoader.with(mContext).load(item.faceUrl)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.getView<ImageView>(R.id.headIv))
        // A time of 0 or less shows no time; otherwise it is multiplied by 1000, so 90 is passed
        // as 90000. Taps on the avatar go to the adapter's item-child click listener.
        helper.setText(R.id.nameTv, item.name)
            .setText(R.id.contentTv, EmotionHelper.parseEmojiText(mContext, SpannableStringBuilder(item.message)))
            .setText(R.id.timeTv, if (item.time > 0) getTime(item.time * 1000) else "")
            .setText(R.id.unreadTv, item.unReadMessageNum.toString())
            .addOnClickListener(R.id.headIv)
        // The badge text is always set, but it shows only for unread messages from a peer that is
        // not muted, so 3 unread from a muted peer stay hidden.
        helper.getView<View>(R.id.unreadTv).visibility =
            if (item.unReadMessageNum > 0 && !IMManager.isMessageMuted(item.peer)) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.topTv).visibility = if (item.topType == 1) View.VISIBLE else View.GONE
    }

    /** Redraws every row, after their items changed. */
    fun refreshData() {
        notifyDataSetChanged()
    }

    /** Redraws the row of a data position. */
    fun refreshNotifyItemChanged(position: Int) {
        // Header rows come first, so with one header, data position 2 is row 3.
        notifyItemChanged(position + headerLayoutCount)
    }
}
