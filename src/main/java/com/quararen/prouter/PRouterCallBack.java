/*
 * Every method has an empty default, so a listener overrides only what it needs; PRouter ends
 * every outcome with onFinish.
 */
package com.quararen.prouter;

/** Hears how a navigation went: opened, or why not; then that it is over. */
public interface PRouterCallBack {
    enum TYPE {
        /** No screen in this build answers the path. */
        LOST
    }

    default void onSuccess() {
    }

    default void onError(TYPE type, String msg) {
    }

    default void onFinish() {
    }
}
