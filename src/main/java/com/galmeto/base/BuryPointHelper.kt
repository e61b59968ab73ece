/*
 * Fires one tracking call per event type and does not wait for the result: success is ignored and
 * a failure only prints its stack trace.
 */
package com.galmeto.base

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * Sends a tracking event (the ids of BuryTypeConstant) for the current user.
 */
object BuryPointHelper {
    @JvmStatic
    fun buryStatistic(type: Int) {
        // The user id and the type are both sent as strings.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .rapidlyStatistic(UserInfoManager.getUserId().toString(), type.toString())
            .subscribe({}, { it.printStackTrace() })
    }
}
