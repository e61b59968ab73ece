/*
 * Declares the screen services that ActivityProxyImpl carries out, so a screen can hand them on
 * without knowing the implementation.
 */
package com.galmeto.base;

import androidx.lifecycle.Lifecycle;

import com.quararen.permission.PermissionHelper;

/**
 * What a screen hands on to its ActivityProxyImpl besides the lifecycle calls.
 */
public interface IActivityProxy {
    void changeTheme();

    PermissionHelper getPermissionHelper();

    <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event);

    void registerEventBus(Object object);

    void unregisterEventBus(Object object);
}
