/*
 * Formats a timestamp by calendar day relative to now, not by hours elapsed.
 */
package com.galmeto.base.ext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A message time (milliseconds) as a list shows it: the hour today, "昨天", the day this year, or the date. */
fun getTime(millis: Long): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = millis }
    val sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
    // This is a day-of-year difference. A time late on the previous evening gives 1 and "昨天", even
    // a few minutes back. A time on the last day of the previous year fails sameYear and gets the
    // full date.
    val days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
    val pattern = when {
        sameYear && days == 0 -> "HH:mm"
        // The return inside when leaves the function at once and skips the formatter.
        sameYear && days == 1 -> return "昨天"
        sameYear -> "MM-dd"
        else -> "yyyy-MM-dd"
    }
    return SimpleDateFormat(pattern, Locale.getDefault()).format(then.time)
}
