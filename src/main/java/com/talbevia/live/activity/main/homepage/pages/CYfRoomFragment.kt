package com.talbevia.live.activity.main.homepage.pages

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talbevia.live.activity.main.homepage.adapter.MultipleAnchorBean
import com.talbevia.live.activity.main.homepage.adapter.MultipleMkfRoomAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R

/** The "cy" channel's room grid. */
class CYfRoomFragment : BaseHomeAdSubPage<HomeSubPageViewModel>() {
    private val roomAdapter = MultipleMkfRoomAdapter()

    override fun getChannelType() = "cy"

    override fun createAdapter(): BaseQuickAdapter<MultipleAnchorBean, BaseViewHolder> = roomAdapter

    override fun onAdEvent(e: String) {
    }

    override fun initView(rootView: android.view.View) {
        val list = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (roomAdapter.getItemViewType(position) == 0) 1 else 2
            }
        }
        list.adapter = roomAdapter
        super.initView(rootView)
    }
}
