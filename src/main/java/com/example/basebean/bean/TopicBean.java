/*
 * A single public field, null until it is set.
 */
package com.example.basebean.bean;

/** A moment topic: its text, shown as a tab of the topic pages. */
public class TopicBean {
    public String content;
}
