/*
 * Collects message elements for one chat and sends them through the signed-in user's IM service in
 * one call. A caller creates a builder with a chat id, where the conversation type defaults to
 * Group, chains addOption calls and then calls send. The options keep their insertion order.
 */
package com.im.libim;

import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.msg.ElemOption;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class MessageBuilder {
    // 消息所处房间
    private String chatId;
    // 消息发送方式
    private IMConversationType conversationType = IMConversationType.Group;
    // 消息体
    private List<ElemOption> options = new ArrayList<>();

    public MessageBuilder(String chatId) {
        this.chatId = chatId;
    }

    public MessageBuilder(IMConversationType conversationType, String chatId) {
        this(chatId);
        this.conversationType = conversationType;
    }

    public MessageBuilder addOption(ElemOption option) {
        this.options.add(option);
        return this;
    }

    /**
     * The service's reply is passed on unchanged. A null callback is allowed, and the reply is
     * then dropped.
     */
    public void send(Function3<Boolean, Integer, String, Unit> callback) {
        IMManagerUser.instance.getImService().sendMessage(this.conversationType,
                this.chatId, this.options, (success, code, msg) -> {
                    if (callback != null) {
                        callback.invoke(success, code, msg);
                    }
                    return null;
                });
    }
}
