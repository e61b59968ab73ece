/*
 * Keeps an ordered set of listeners and passes on sign-in and switch events from UserInfoManager
 * and sign-out events from EnvironmentConfig.
 */
package com.galmeto.base.helper

import com.example.basebean.bean.LoginModel

/** Tells the registered screens when a user signs in, signs out or another account takes over. */
object UserStatusMonitor {
    interface UserStatusListener {
        fun onLogin(loginModel: LoginModel)
        fun onLoginOut()
        fun onSwitch(loginData: LoginModel)
    }

    private val listeners = LinkedHashSet<UserStatusListener>()

    /** Registers the listener, or with false unregisters it. */
    @JvmStatic
    fun register(listener: UserStatusListener, register: Boolean) {
        if (register) listeners.add(listener) else listeners.remove(listener)
    }

    internal fun onLoginModelChanged(before: LoginModel?, after: LoginModel) {
        // Walks a copy so listeners may unregister during the call.
        for (listener in listeners.toList()) {
            when {
                // A first sign-in calls onLogin and a new uid calls onSwitch; signing in again
                // with the same uid calls nothing.
                before == null -> listener.onLogin(after)
                before.uid != after.uid -> listener.onSwitch(after)
            }
        }
    }

    @JvmStatic
    fun onLoginOut() {
        for (listener in listeners.toList()) listener.onLoginOut()
    }
}
