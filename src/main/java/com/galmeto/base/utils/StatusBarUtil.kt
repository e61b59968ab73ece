/*
 * Reads the status bar height from the system dimension, and makes the bar transparent with the
 * content laid out beneath it.
 */
package com.galmeto.base.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

/** The status bar: its height, and a transparent bar drawn over by the content. */
object StatusBarUtil {
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: return 0).resources
        // Looks up the framework's status_bar_height dimension by name; the result is 0 when it is
        // missing or when there is no activity.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun transparentStatusBar(activity: Activity) {
        // Below Lollipop nothing changes, because statusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            // The flags are ORed onto the current ones, so flags set elsewhere are kept.
            // LAYOUT_FULLSCREEN lets content draw under the bar, so callers need
            // getStatusBarHeight to pad it.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
    }
}
