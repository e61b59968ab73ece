/*
 * Reads the build's channel name from the app's own manifest meta-data.
 */
package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The store channel the app was built for, from the manifest's CHANNEL meta-data.
 */
object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Returns official when there is no meta-data, or when CHANNEL is missing or not a string;
        // a numeric value is stored as a number, so getString reads it as null.
        return info.metaData?.getString("CHANNEL") ?: "official"
    }
}
