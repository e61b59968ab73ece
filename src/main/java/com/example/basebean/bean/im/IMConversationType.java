/*
 * V2MessageTool maps C2C to a user id and Group to a group id when it sends messages and marks
 * them read.
 */
package com.example.basebean.bean.im;

/** A one-to-one chat or a group chat. */
public enum IMConversationType {
    C2C, Group
}
