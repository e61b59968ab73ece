/*
 * Converts dp to whole pixels, rounding to the nearest: 1.5 dp at density 3 gives 4.5 + 0.5, which
 * is 5 px.
 */
package com.galmeto.base.utils

import android.content.Context

/** Size conversion for the list decorations. */
object TCUtils {
    @JvmStatic
    fun dp2pxConvertInt(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
