/*
 * Wraps a stream, through compose, so that it completes at the first item of another stream.
 */
package com.galmeto.base;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Ends an Observable when the screen reaches a lifecycle event (see ActivityProxyImpl.bindUntilEvent).
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
    private final Observable<?> until;

    /**
     * Package-private, so only this package, as in bindUntilEvent, can build one.
     */
    LifecycleTransformer(Observable<?> until) {
        this.until = until;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(until);
    }
}
