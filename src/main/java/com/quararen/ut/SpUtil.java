/*
 * Wraps one private SharedPreferences file named at creation. Every factory builds a new wrapper,
 * but Android keeps one preferences object per name, so wrappers with the same name share data.
 * Writes use apply: readers see a change at once, while the disk write happens in the background.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the app.
 */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(String name) {
        // AppCache must be set first, since the context comes from there.
        sp = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(String name) {
        return new SpUtil(name);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** Same as {@link #getInstance(String)}. */
    public static SpUtil of(String name) {
        return getInstance(name);
    }

    /** The value of a key, or null. */
    public String getString(String key) {
        return getString(key, null);
    }

    /** A named store of small caches (e.g. drafts). */
    public static SpUtil cache(String name) {
        return getInstance(name);
    }

    /** Stores a value under the key's text. */
    public void put(Object key, String value) {
        // Any key is turned into text: key 12 is stored under "12", and a null key under "null".
        putString(String.valueOf(key), value);
    }
}
