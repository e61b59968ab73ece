/*
 * Public fields with no logic. init_time must be multiplied by 1000 before use in Java millisecond
 * times.
 */
package com.example.basebean.bean;

/** The latest official notice and how many notices are unread. */
public class OfficialMsgBean {
    public String title;
    /** Seconds. */
    public long init_time;
    public int unreadCount;
}
