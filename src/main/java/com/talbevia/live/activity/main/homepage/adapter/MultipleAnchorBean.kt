/*
 * getItemType returns the type given at construction, which the multi-type adapter uses to choose
 * the row layout.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.example.basebean.bean.LiveModel

/** A row of a room list: type 0 a room, type 1 a full-width ad. */
class MultipleAnchorBean(val type: Int, val adView: View?, val liveModel: LiveModel?) : MultiItemEntity {
    /**
     * Ad rows made this way carry no room, so liveModel() is null for them.
     */
    constructor(type: Int, adView: View) : this(type, adView, null)

    fun liveModel() = liveModel

    fun anchorType() = type

    override fun getItemType() = type
}
