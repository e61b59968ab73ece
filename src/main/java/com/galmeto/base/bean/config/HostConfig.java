/*
 * Carries the web and image host settings, read-only through their getters.
 */
package com.galmeto.base.bean.config;

/**
 * The hosts the server hands out at start: web pages and images.
 */
public class HostConfig {
    private String web_host;
    private String img_host;

    public String getWeb_host() {
        return web_host;
    }

    public String getImg_host() {
        return img_host;
    }
}
