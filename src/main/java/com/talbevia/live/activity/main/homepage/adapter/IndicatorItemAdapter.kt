/*
 * Inflates one item_my_indicator dot per banner page; only the dot at position 0 starts lit.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ibanner.view.IndicatorAdapter
import com.talbevia.live.R

/** The hot page banner's dots: the selected one is lit. */
class IndicatorItemAdapter(private val context: Context) : IndicatorAdapter {
    override fun createIndicator(position: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.item_my_indicator, parent, false).apply { isSelected = position == 0 }

    /**
     * Clearing first and then setting means a page selected twice in a row keeps its dot lit.
     */
    override fun onIndicatorSelected(position: Int, select: View, lastSelect: View) {
        lastSelect.isSelected = false
        select.isSelected = true
    }
}
