/*
 * Subclasses give only the channel name, which getChannelType returns. Each page's single
 * roomAdapter is both handed to the base page through createAdapter and set on the list.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MultipleAnchorBean
import com.talbevia.live.activity.main.homepage.adapter.MultipleMkfRoomAdapter

/** A channel's rooms on a two-column grid of room cards. */
abstract class RoomGridPage(private val channel: String) : BaseHomeAdSubPage<HomeSubPageViewModel>() {
    protected val roomAdapter = MultipleMkfRoomAdapter()

    override fun getChannelType() = channel

    override fun createAdapter(): BaseQuickAdapter<MultipleAnchorBean, BaseViewHolder> = roomAdapter

    /**
     * Ad events are received and ignored.
     */
    override fun onAdEvent(event: String) {
    }

    /**
     * The list has its two-column staggered layout and its adapter before the base class's
     * initView runs.
     */
    override fun initView(rootView: android.view.View) {
        val list = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list.adapter = roomAdapter
        super.initView(rootView)
    }
}
