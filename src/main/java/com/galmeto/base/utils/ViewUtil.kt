/*
 * Reads screen sizes from a given context, and converts between dp and px with the app context's
 * density, rounding to the nearest.
 */
package com.galmeto.base.utils

import android.content.Context
import com.quararen.ut.AppCache

/**
 * Screen sizes and dp / px conversion.
 */
object ViewUtil {
    /**
     * Density is read on every use, so a density change is picked up.
     */
    private val density: Float
        get() = AppCache.getContext().resources.displayMetrics.density

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun px2dip(px: Int): Int = px2dip(px.toFloat())

    /**
     * The +0.5 rounds to the nearest: 45 px at density 2 is 22.5, which becomes 23 dp.
     */
    @JvmStatic
    fun px2dip(px: Float): Int = (px / density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * density + 0.5f).toInt()
}
