/*
 * The fields have getters only, with no setter or constructor, so they stay null until they are
 * filled by reflection.
 */
package com.example.basebean.bean;

/**
 * The splash (boot) picture the server offers: its image and the link it opens.
 */
public class BootImg {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
