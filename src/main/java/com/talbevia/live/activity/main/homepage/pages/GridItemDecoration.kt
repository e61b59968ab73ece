/*
 * Every item gets a 4dp inset on all sides, so neighbouring cards sit 8dp apart and the outer ones
 * sit 4dp from the list's edge.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

/** Even spacing around the cards of a grid. */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = ViewUtil.dp2px(4f)
        outRect.set(gap, gap, gap, gap)
    }
}
