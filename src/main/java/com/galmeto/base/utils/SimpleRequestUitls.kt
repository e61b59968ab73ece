/*
 * Fires a switch lookup through the shared ConfigReposity and hands the result to a callback.
 */
package com.galmeto.base.utils

import com.example.basebean.bean.Switch
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil

/**
 * One-line server requests for code that has no ViewModel.
 */
object SimpleRequestUitls {
    /** Fetches a switch for the current user and app version; a failure leaves the caller's value. */
    @JvmStatic
    fun switch(name: String, callback: (Switch) -> Unit) {
        // The user id and the app's version code, as text, are sent along with the name. On error
        // the stack trace is printed and the callback is never called.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), name, AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({ callback(it) }, { it.printStackTrace() })
    }
}
