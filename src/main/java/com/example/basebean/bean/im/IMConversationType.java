package com.example.basebean.bean.im;

/** The kind of an IM conversation: one to one, or a group. */
public enum IMConversationType {
    C2C, Group
}
