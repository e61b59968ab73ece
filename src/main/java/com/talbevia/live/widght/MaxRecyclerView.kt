/*
 * Measures with the parent's height ignored: Int.MAX_VALUE shr 2 is the largest size a MeasureSpec
 * holds, and AT_MOST lets the list take the height of all its rows.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list that shows all its rows at full height, for lists inside another scrolling list. */
class MaxRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }
}
