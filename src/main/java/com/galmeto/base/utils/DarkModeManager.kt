/*
 * Reports whether the current configuration of the app context is in night mode.
 */
package com.galmeto.base.utils

import android.content.res.Configuration
import com.quararen.ut.AppCache

/**
 * Whether the system is in night mode.
 */
object DarkModeManager {
    @JvmStatic
    fun isDarkMode(): Boolean {
        // The mask keeps only the night bits of uiMode, so both NIGHT_NO and NIGHT_UNDEFINED give
        // false.
        val mode = AppCache.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }
}
