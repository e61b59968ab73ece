/*
 * Every card, the last included, gets an 8dp inset on its right and none elsewhere, so the
 * horizontal row's cards stand 8dp apart.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

/** A gap after each card of the horizontal new-recommendation row. */
class NewRecomItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, ViewUtil.dp2px(8f), 0)
    }
}
