package com.im.libim.iminterface;

import com.example.basebean.bean.im.msg.IMMessage;

/**
 * 群消息监听接口
 */
public interface IMGroupMsgListener {
    /**
     * 收到群消息会调用该方法
     */
    void onGroupMessage(IMMessage message, String groupID);
}
