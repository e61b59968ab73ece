/*
 * num is kept as text. info is null until set, so check it before reading its fields.
 */
package com.example.basebean.bean;

/** Unread interactions on the user's moments: how many, and the latest one. */
public class UnReadMomentMsg {
    public String num;
    public Info info;

    public static class Info {
        public String time_desc;
        public String showMsg;
    }
}
