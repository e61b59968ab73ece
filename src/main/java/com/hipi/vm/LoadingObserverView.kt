/*
 * An activity implementing this gets its ViewModel's loading requests routed to showLoading by
 * lazyVm.
 */
package com.hipi.vm

/** A screen that shows or hides a loading indicator when its ViewModel asks. */
interface LoadingObserverView {
    fun showLoading(show: Boolean)
}
