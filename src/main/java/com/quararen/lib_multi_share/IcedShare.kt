/*
 * Holds the share configuration passed to init; it stays null until then, and only init can
 * replace it.
 */
package com.quararen.lib_multi_share

import android.content.Context

/**
 * The share module; it keeps the platform keys it is set up with.
 */
object IcedShare {
    var configuration: IcedShareConfiguration? = null
        private set

    /** Sets the module up. */
    @JvmStatic
    fun init(context: Context, config: IcedShareConfiguration) {
        configuration = config
    }
}
