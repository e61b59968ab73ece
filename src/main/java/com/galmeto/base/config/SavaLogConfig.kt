/*
 * Supplies the tag that LogUtil puts on the app's log lines.
 */
package com.galmeto.base.config

import com.quararen.logger.LogUtil

/**
 * The app's log configuration.
 */
class SavaLogConfig : LogUtil.LogConfig {
    override fun getTag(): String = "talbevia"
}
