/*
 * Mutable settings filled through setters, which BeautifyManager reads directly through package
 * access.
 */
package com.quararen.beautify;

/** The beauty engine's licence file and camera resolutions. */
public class BeautyConfig {
    /**
     * Package-private so BeautifyManager can read it; null until setLicensePath is called, and
     * init returns false while it is null.
     */
    String licensePath;
    String frontResolution;
    String backResolution;

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public void setFrontResolution(String frontResolution) {
        this.frontResolution = frontResolution;
    }

    public void setBackResolution(String backResolution) {
        this.backResolution = backResolution;
    }
}
