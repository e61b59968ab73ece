/*
 * Throttles clicks app-wide with one shared timestamp.
 */
package com.example.module_fangroup.util

import android.os.SystemClock

/** Lets one click through per second. */
object ClickUtil2 {
    private var lastClick = 0L

    fun isNotFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // With clicks at 5000, 5800 and 6000 ms, the second is refused and the third passes; a
        // refused click leaves lastClick unchanged.
        if (lastClick != 0L && now - lastClick < 1000) {
            return false
        }
        lastClick = now
        return true
    }
}
