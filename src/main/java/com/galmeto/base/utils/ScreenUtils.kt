/*
 * Reads the screen width and converts dp to whole pixels.
 */
package com.galmeto.base.utils

import android.content.Context
import com.quararen.ut.AppCache

/** Screen width and dp to px for a context. */
object ScreenUtils {
    /**
     * A null context falls back to the app context from AppCache.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: AppCache.getContext()).resources.displayMetrics.widthPixels

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
