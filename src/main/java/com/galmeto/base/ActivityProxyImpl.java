/*
 * The screen forwards its lifecycle callbacks here. Each becomes an event on one subject shared by
 * every transformer from bindUntilEvent. onDestroy both ends streams bound to ON_DESTROY and
 * unregisters every subscriber still tracked.
 */
package com.galmeto.base;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.quararen.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

/**
 * Does a screen's shared work: lifecycle events for bindUntilEvent, the theme change, the
 * permission helper and EventBus registrations, which are dropped when the screen is destroyed.
 */
public class ActivityProxyImpl implements IActivityProxy {
    private final Activity activity;
    /**
     * A PublishSubject replays nothing, so a transformer reacts only to events sent after its
     * stream is subscribed.
     */
    private final PublishSubject<Lifecycle.Event> events = PublishSubject.create();
    private final List<Object> subscribers = new ArrayList<>();
    private PermissionHelper permissionHelper;

    public ActivityProxyImpl(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        events.onNext(Lifecycle.Event.ON_START);
    }

    public void onResume() {
        events.onNext(Lifecycle.Event.ON_RESUME);
    }

    public void onPause() {
        events.onNext(Lifecycle.Event.ON_PAUSE);
    }

    public void onDestroy() {
        events.onNext(Lifecycle.Event.ON_DESTROY);
        // Iterates a copy because unregisterEventBus removes from subscribers, which would
        // otherwise break the loop with a ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(subscribers)) {
            unregisterEventBus(subscriber);
        }
    }

    @Override
    public void changeTheme() {
        activity.recreate();
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        // Built on first use and kept for the activity's life.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(activity);
        }
        return permissionHelper;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        // For example, a stream bound to ON_PAUSE completes at the next onPause; this class never
        // sends ON_CREATE or ON_STOP, so binding to those never ends a stream.
        return new LifecycleTransformer<>(events.filter(e -> e == event));
    }

    @Override
    public void registerEventBus(Object object) {
        // The check keeps an object from being registered, or listed, twice.
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
            subscribers.add(object);
        }
    }

    @Override
    public void unregisterEventBus(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
        // Removed from the list even when it was not registered.
        subscribers.remove(object);
    }
}
