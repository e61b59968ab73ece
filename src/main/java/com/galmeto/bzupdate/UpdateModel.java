/*
 * A plain holder with public fields; UpdateHelper reads content, url and force from it.
 */
package com.galmeto.bzupdate;

/** A newer version of the app: its code, what is new, where to get it and whether it is required. */
public class UpdateModel {
    public int version;
    public String content;
    public String url;
    public boolean force;
}
