/*
 * toString returns content, so the bean displays as its own text and gives null when content is
 * unset.
 */
package com.example.basebean.bean;

/** One line of the hot page's marquee. */
public class HomeTextBean {
    public String content;

    @Override
    public String toString() {
        return content;
    }
}
