/*
 * Pager indicator for MagicIndicator. The navigator supplies the tab positions, scroll callbacks
 * move a centre point between tabs, and onDraw paints a rounded bar at that point.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.quararen.ut.ViewUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/** The home tabs' indicator: a short rounded bar under the selected tab, following the swipe. */
class QiliaoIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5F72") }
    private var positions: List<PositionData> = emptyList()
    private var center = 0f

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positions = dataList
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Ignores scroll events until positions arrive, and ignores any index outside them.
        if (position !in positions.indices) return
        // The last tab has no next tab, so the bar stays on its own centre.
        val next = positions.getOrElse(position + 1) { positions[position] }
        // Interpolates linearly between tab centres: centres 100 and 300 with offset 0.25 give
        // 150.
        center = positions[position].horizontalCenter() + (next.horizontalCenter() - positions[position].horizontalCenter()) * positionOffset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (positions.isEmpty()) return
        // The bar is 8dp wide and 3dp tall, drawn against the view's bottom edge, with a corner
        // radius equal to its height.
        val half = ViewUtil.dp2px(8f) / 2f
        val h = ViewUtil.dp2px(3f).toFloat()
        canvas.drawRoundRect(RectF(center - half, height - h, center + half, height.toFloat()), h, h, paint)
    }
}
