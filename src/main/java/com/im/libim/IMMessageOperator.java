package com.im.libim;

import com.example.basebean.bean.im.IMConversationItem;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.msg.ElemOption;
import com.example.basebean.bean.im.msg.IMMessage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** The message work of the IM service the app runs on. */
public interface IMMessageOperator {
    /** Sends the elements as one message to a chat; the callback gets (success, code, text). */
    void sendMessage(IMConversationType type, String chatId, List<ElemOption> options,
                     Function3<Boolean, Integer, String, Unit> callback);

    /** Marks a conversation read; the callback runs when the IM has answered. */
    void markConversationRead(IMConversationType type, String peer, Function0<Unit> callback);

    /** The group's conversation as a list item, after a message of it arrived; null if unknown. */
    void toConversationItem(String groupId, IMMessage<?> message, Function1<IMConversationItem, Unit> callback);

    /** Profiles of the groups, one result for each id. */
    void getGroupsInfo(List<String> groupIds, Function1<List<?>, Unit> callback);
}
