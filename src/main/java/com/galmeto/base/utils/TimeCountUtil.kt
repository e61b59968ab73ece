/*
 * Wraps an Android CountDownTimer that reports to one listener every second and again when it
 * finishes. start replaces any running timer. cancel stops it, and also runs on ON_DESTROY once
 * this object has been added to a Lifecycle. The listener is read at each tick, so a listener set
 * later still receives the remaining ticks, and ticks with no listener are dropped.
 */
package com.galmeto.base.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * A countdown of the given milliseconds that ticks each second; added as an observer, it stops
 * when its owner is destroyed.
 */
class TimeCountUtil(private val millisInFuture: Int) : LifecycleObserver {
    private var listener: TimeCountUtilListener? = null
    private var timer: CountDownTimer? = null

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    /** Starts again from the full time. */
    fun start() {
        // Cancelling first keeps two timers from ticking into the same listener.
        timer?.cancel()
        // CountDownTimer calls onTick at once and then about every second: for 60000, the listener
        // sees roughly 60000, 59000 and so on, then onFinish.
        timer = object : CountDownTimer(millisInFuture.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                listener?.onFinish()
            }
        }.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        timer?.cancel()
        timer = null
    }

    interface TimeCountUtilListener {
        fun onFinish()
        fun onTick(millisUntilFinished: Long)
    }
}
