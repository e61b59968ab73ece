/*
 * One row of the message list, built by V2MessageTool.toConversationItem. Without a last message,
 * message stays "" and time stays 0.
 */
package com.example.basebean.bean.im;

/** One conversation as the message list shows it. */
public class IMConversationItem {
    /** The other user's id, or the group's id. */
    public String peer;
    public IMConversationType imConversationType;
    public String name;
    public String faceUrl;
    /** Text of the last message. */
    public String message = "";
    /** Time of the last message, in seconds. */
    public long time;
    public int unReadMessageNum;
    /** 1 when pinned to the top, else 0. */
    public int topType;
    public boolean hasDraft;
    /**
     * draftStr stays "" whenever hasDraft is false, so the two fields always agree.
     */
    public String draftStr = "";

    /**
     * This only clears the local count. Marking the conversation read on the IM side is done by
     * V2MessageTool.markConversationRead.
     */
    public void setReadMessage() {
        unReadMessageNum = 0;
    }
}
