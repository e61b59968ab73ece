package com.talbevia.live.activity.main.wish

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quararen.ut.ViewUtil

class ReItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        // The left column gets 8dp outside and 4dp inside, the right one the reverse, so columns sit
        // 8dp apart; every item gets 8dp below. A staggered grid tells the column by its span index.
        val col = (params as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex ?: (params.viewLayoutPosition % 2)
        val spacing = ViewUtil.dp2px(8.0f)
        if (col == 0) {
            outRect.set(spacing, 0, spacing / 2 , spacing )
        } else {
            outRect.set(spacing / 2 , 0, spacing , spacing)

        }
    }
}
