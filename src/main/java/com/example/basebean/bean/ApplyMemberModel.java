/*
 * Public fields with no logic. init_time must be multiplied by 1000 before use as a Java
 * millisecond time.
 */
package com.example.basebean.bean;

/** The latest application to join the user's guild and how many are unread. */
public class ApplyMemberModel {
    public String nickname;
    /** Seconds. */
    public long init_time;
    public int unreadCount;
}
