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

    @JvmStatic
    fun getBuildVersion(): String = android.os.Build.VERSION.RELEASE

    @JvmStatic
    fun getErrMsg(message: String?): String? = message
}
