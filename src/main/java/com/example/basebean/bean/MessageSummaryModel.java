/*
 * Three parts arrive in one answer. Check each one for null before reading its fields.
 */
package com.example.basebean.bean;

/** The server's part of the message page; each part is null when there is none. */
public class MessageSummaryModel {
    public OfficialMsgBean official;
    public ApplyMemberModel applyMember;
    public UnReadMomentMsg unreadMoment;
}
