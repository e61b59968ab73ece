/*
 * Gathers small constant, device-info and formatting helpers.
 */
package com.galmeto.base.utils

/**
 * Small shared helpers.
 */
object Utility {
    /** The marker around the host configuration on the spider's page. */
    @JvmStatic
    fun getSpiderKey(): String = "HOST_CONFIG"

    /** The text shown to the user for a failed request's message. */
    @JvmStatic
    fun getPhoneBrand(): String = android.os.Build.BRAND

    /**
     * Returns the device's Android release name as text.
     */
    @JvmStatic
    fun getBuildVersion(): String = android.os.Build.VERSION.RELEASE

    /**
     * Returns the message unchanged, including null.
     */
    @JvmStatic
    fun getErrMsg(message: String?): String? = message

    /** Seconds as "HH:MM:SS", e.g. "3725" gives "01:02:05". */
    @JvmStatic
    fun secToTime(seconds: String): String {
        // toLong throws on non-numeric text. Hours do not wrap at a day: 90000 gives 25:00:00.
        val s = seconds.toLong()
        return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }
}
