/*
 * Stand-in for Tencent IM's message (see V2TIMManager): a text message, its sender, and the user
 * (one-to-one chat) or group it belongs to.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String text;
    String sender;
    String userID;
    String groupID;
    long timestamp;
    long seq;

    V2TIMMessage(String text) {
        this.text = text;
    }

    /**
     * In the SDK, the text is read through getTextElem() rather than from the message itself.
     */
    public String getText() {
        return text;
    }

    public String getSender() {
        return sender;
    }

    /** The other user of a one-to-one chat; null for a group message. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group message; null for a one-to-one message. */
    public String getGroupID() {
        return groupID;
    }

    /** Seconds since 1970. */
    public long getTimestamp() {
        return timestamp;
    }
}
