/*
 * Delivers a success value or an error to callbacks only until the given lifecycle reaches
 * ON_DESTROY. The constructor registers the object as an observer. onDestroy unregisters it and
 * sets a flag that makes onSuccess and onError do nothing from then on.
 */
package com.galmeto.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifeCircleCallBack<T> :
    LifecycleObserver {
    private var isOnDestroy: Boolean = false

    private lateinit var lifecycle: Lifecycle
    private var errorCall: ((e: Throwable) -> Unit)? = null
    private lateinit var successCall: (t: T) -> Unit

    constructor(lifecycle: Lifecycle, successCall: (t: T) -> Unit) : this(
        lifecycle,
        successCall,
        null
    )

    constructor(lifecycle: Lifecycle, successCall: (t: T) -> Unit, errorCall: ((e: Throwable) -> Unit)?) {
        this.lifecycle = lifecycle
        this.successCall = successCall
        this.errorCall = errorCall
        lifecycle.addObserver(this)
    }

    fun onSuccess(t: T) {
        if (!isOnDestroy) {
            successCall(t)
        }
    }

    /**
     * With no errorCall, the error is dropped silently, both before and after destruction.
     */
    fun onError(e: Throwable) {
        if (!isOnDestroy) {
            if (errorCall != null) {
                errorCall!!(e)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
        isOnDestroy = true
    }
}
