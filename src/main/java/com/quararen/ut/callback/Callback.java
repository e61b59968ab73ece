/*
 * A single-method interface, so Java or Kotlin lambdas can implement it.
 */
package com.quararen.ut.callback;

/** A value handed back to its asker. */
public interface Callback<T> {
    void onCall(T t);
}
