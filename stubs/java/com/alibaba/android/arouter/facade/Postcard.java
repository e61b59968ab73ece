// Stand-in for ARouter's Postcard (ARouter cannot run on the JVM): keeps a route path, intent
// flags and a Bundle of extras for the app's PRouter. Only the members this app calls.
package com.alibaba.android.arouter.facade;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;

    /**
     * Keeps only a path, unlike ARouter's Postcard, which also carries the route group that
     * ARouter derives from the path.
     */
    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "Postcard{path='" + path + "', flags=" + flags + ", extras=" + extras + "}";
    }
}
