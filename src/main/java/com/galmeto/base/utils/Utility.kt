package com.galmeto.base.utils

/**
 * Small shared helpers.
 */
object Utility {
    /** The marker around the host configuration on the spider's page. */
    @JvmStatic
    fun getSpiderKey(): String = "HOST_CONFIG"

    /** The phone's maker and model, e.g. "Google Pixel 6". */
    @JvmStatic
    fun getPhoneBrand(): String = android.os.Build.BRAND + " " + android.os.Build.MODEL

    /** The Android version, e.g. "Android 15". */
    @JvmStatic
    fun getBuildVersion(): String = " Android " + android.os.Build.VERSION.RELEASE

    /** The text shown to the user for a failed request's message. */
    @JvmStatic
    fun getErrMsg(message: String?): String? = message
}
