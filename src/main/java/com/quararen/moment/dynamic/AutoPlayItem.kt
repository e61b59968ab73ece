/*
 * Rows expose their video view and start or stop playback when asked.
 */
package com.quararen.moment.dynamic

import android.view.View

/** A list row that plays its video when it scrolls into place and pauses when it leaves. */
interface AutoPlayItem {
    fun getPlayView(): View

    fun autoPlay()

    fun autoPause()
}
