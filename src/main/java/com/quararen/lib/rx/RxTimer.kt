package com.quararen.lib.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/** Timers as Rx streams, answered on the main thread. */
object RxTimer {
    /** The seconds left, from the given number down to 0, one a second. */
    @JvmStatic
    fun countDown(seconds: Int): Observable<Long> =
        Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds + 1L).map { seconds - it }
            .observeOn(AndroidSchedulers.mainThread())
}
