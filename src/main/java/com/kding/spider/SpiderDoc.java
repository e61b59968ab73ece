/*
 * Holds one fetched page as two final fields, set once by the constructor and never changed.
 */
package com.kding.spider;

/**
 * The page the spider fetched: its address and whole text.
 */
public class SpiderDoc {
    public final String url;
    public final String text;

    public SpiderDoc(String url, String text) {
        this.url = url;
        this.text = text;
    }
}
