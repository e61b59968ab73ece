/*
 * Stand-in for Tencent IM's listener of arriving messages (see V2TIMManager).
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
