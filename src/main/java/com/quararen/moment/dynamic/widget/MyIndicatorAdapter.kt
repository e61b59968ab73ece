/*
 * Builds the banner's dot indicators from item_my_indicator and restyles them on page change. Each
 * dot marks selection through its selected state and a size of 10dp when selected or 8dp
 * otherwise.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ibanner.view.IndicatorAdapter
import com.quararen.moment.R
import com.quararen.ut.ViewUtil

class MyIndicatorAdapter(private val context: Context) : IndicatorAdapter {

    override fun createIndicator(position: Int, parent: ViewGroup): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_my_indicator, parent, false)
        // Only the dot at position 0 starts selected. Every dot keeps its layout size until the
        // first onIndicatorSelected call.
        view.isSelected = position == 0
        return view
    }

    // Enlarges the newly selected dot and shrinks the previous one
    override fun onIndicatorSelected(position: Int, select: View, lastSelect: View) {
        select.isSelected = true
        val lp = select.layoutParams
        lp.width = ViewUtil.dp2px(10f)
        lp.height = ViewUtil.dp2px(10f)
        lastSelect.isSelected = false
        val lastLp = lastSelect.layoutParams
        lastLp.width = ViewUtil.dp2px(8f)
        lastLp.height = ViewUtil.dp2px(8f)
        // Reassigning layoutParams, instead of only changing their fields, makes each view request
        // a new layout so the new size shows.
        select.layoutParams = lp
        lastSelect.layoutParams = lastLp
    }

}
