/*
 * Keeps one process-wide map from string keys to MutableLiveData, each created on first request,
 * so every caller of the same key shares one value and one set of observers.
 */
package com.galmeto.base.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-app bus: one LiveData per key, shared by the screens that post to it and observe it.
 */
public class MyLiveData {
    private static final MyLiveData INSTANCE = new MyLiveData();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static MyLiveData get() {
        return INSTANCE;
    }

    /**
     * The class argument only fixes T for the caller and is never checked, so everyone using a key
     * must agree on its type. Synchronization makes two threads asking for a new key receive the
     * same LiveData.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            bus.put(key, data);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) data;
    }

    /** Drops the key's LiveData with its observers. */
    public synchronized void clear(String key) {
        // A later call to with for this key creates a fresh LiveData; holders of the old one keep
        // it, but it is no longer shared.
        bus.remove(key);
    }
}
