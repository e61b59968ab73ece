/*
 * Works on the window's system UI flags, keeping the flags already set, and on the system status
 * bar height, which addStatusBarOffset adds to a view.
 */
package com.uppack.lksmall.baseyu

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.View

/** The status bar of the base screens: its colour and icon shade, and the room views leave for it. */
object BarUtils {
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // The height comes from the framework dimension of that name, or 0 when the system has
        // none.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Colours the status bar and lets the content draw under it. */
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = color
    }

    /** Dark icons on a light bar (true), or light icons (false). */
    fun setStatusBarLightMode(activity: Activity, isLightMode: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        // Turning light mode off clears only the light-status-bar bit; below Android M, where that
        // flag does not exist, nothing changes.
        decor.systemUiVisibility = if (isLightMode) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Moves the view's content below the status bar, growing a fixed height by as much. */
    fun addStatusBarOffset(view: View) {
        val height = getStatusBarHeight()
        // MATCH_PARENT and WRAP_CONTENT are negative and keep their height. A 48px bar with a 24px
        // status bar becomes 72px, with 24px more top padding, and each further call adds again.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
