/*
 * An AndroidViewModel that keeps the screen's extras as state and an optional loading callback
 * installed by lazyVm. Repositories are looked up in the shared ReposityManager on every call.
 */
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * ViewModel built with the screen's extras; repositories come from the shared ReposityManager, and
 * a screen that is a LoadingObserverView gets its loading calls through getShowLoadingCall().
 */
open class BaseViewModel(application: Application, val state: Bundle?) : AndroidViewModel(application) {
    /**
     * Stays null unless the screen is a LoadingObserverView, so callers must check for null.
     */
    private var showLoadingCall: ((Boolean) -> Unit)? = null

    fun getShowLoadingCall(): ((Boolean) -> Unit)? = showLoadingCall

    fun setShowLoadingCall(call: ((Boolean) -> Unit)?) {
        showLoadingCall = call
    }

    fun <T> getRepository(repoClass: Class<T>): T = ReposityManager.getInstance().getReposity(repoClass)
}
