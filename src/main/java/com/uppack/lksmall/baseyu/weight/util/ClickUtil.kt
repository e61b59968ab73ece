/*
 * One timestamp is shared by all callers, so a click within 500 ms of the last accepted one is
 * refused, whatever view it came from.
 */
package com.uppack.lksmall.baseyu.weight.util

import android.os.SystemClock

/** Lets one click through per half second. */
object ClickUtil {
    private var lastClick = 0L

    fun isValidClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500) {
            return false
        }
        lastClick = now
        return true
    }
}
