/*
 * Serializable, so an Intent or Bundle can carry it whole. steamurl is its only state and is null
 * until set.
 */
package com.example.basebean.bean;

import java.io.Serializable;

/** The server's answer to entering a room: the stream to play. */
public class EntenModel implements Serializable {
    private String steamurl;

    public String getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(String steamurl) {
        this.steamurl = steamurl;
    }
}
