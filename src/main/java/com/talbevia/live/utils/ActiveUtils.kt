package com.talbevia.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Day stamps for the promotion popup, which shows at most once a day. */
object ActiveUtils {
    /** The calendar day (yyyy-MM-dd, device time zone) of a time in milliseconds. */
    @JvmStatic
    fun formatTime(millis: String): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis.toLong()))
}
