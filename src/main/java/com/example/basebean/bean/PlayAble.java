/*
 * MomentVideo implements this interface, so a player can take any feed item through these two
 * Uris.
 */
package com.example.basebean.bean;

import android.net.Uri;

/**
 * Something a player can play: its media address and cover picture.
 */
public interface PlayAble {
    Uri getPlayUrl();

    Uri getVideoCover();
}
