/*
 * Stand-in for Tencent IM's conversation (see V2TIMManager): a one-to-one chat or a group, with its
 * last message, unread count, pin and draft.
 */
package com.tencent.imsdk.v2;

/**
 * Unlike Tencent IM's class, this stub has no getShowName or getFaceUrl.
 */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    final String conversationID;
    final int type;
    final String userID;
    final String groupID;
    V2TIMMessage lastMessage;
    int unreadCount;
    boolean pinned;
    String draftText;

    V2TIMConversation(int type, String id) {
        this.type = type;
        this.userID = type == V2TIM_C2C ? id : null;
        this.groupID = type == V2TIM_GROUP ? id : null;
        this.conversationID = (type == V2TIM_C2C ? "c2c_" : "group_") + id;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getDraftText() {
        return draftText;
    }
}
