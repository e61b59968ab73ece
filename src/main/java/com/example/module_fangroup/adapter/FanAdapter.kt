/*
 * Binds each fan group to an item_fangroup row and passes taps on its views to whoever listens on
 * the adapter.
 */
package com.example.module_fangroup.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.FanModelBean
import com.example.module_fangroup.R

/** The fan groups the user joined: the host's name, with chat, renew and more buttons. */
class FanAdapter : BaseQuickAdapter<FanModelBean, BaseViewHolder>(R.layout.item_fangroup) {
    override fun convert(helper: BaseViewHolder, item: FanModelBean) {
        helper.setText(R.id.tv_fan_name, item.nickname)
        // Taps on these four ids reach the adapter's item-child click listener, not its item click
        // listener.
        helper.addOnClickListener(R.id.con_item, R.id.con_chatRoom, R.id.img_buy, R.id.img_more)
    }
}
