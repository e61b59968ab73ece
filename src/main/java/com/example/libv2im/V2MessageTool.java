/*
 * Connects the app's IMMessageOperator calls to Tencent IM's V2TIMManager. Every operation is
 * asynchronous and reports back through a Kotlin function type, so callers receive results on the
 * SDK's callback thread. sendMessage merges the options into one text message, and
 * markConversationRead chooses the C2C or group call by type. toConversationItem turns an SDK
 * conversation into the app's list row, both when called directly and after a conversation lookup
 * by group id.
 */
package com.example.libv2im;

import com.example.basebean.bean.im.IMConversationItem;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.msg.ElemOption;
import com.example.basebean.bean.im.msg.IMMessage;
import com.im.libim.IMMessageOperator;
import com.quararen.logger.LogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** The app's message work on Tencent IM (V2). */
public class V2MessageTool implements IMMessageOperator {

    @Override
    public void sendMessage(IMConversationType type, String chatId, List<ElemOption> options,
                            Function3<Boolean, Integer, String, Unit> callback) {
        // Texts are joined with no separator, so ["hi", " there"] becomes "hi there", and an empty
        // list sends an empty text.
        StringBuilder text = new StringBuilder();
        for (ElemOption option : options) {
            text.append(option.text);
        }
        // Every type other than C2C is treated as a group.
        boolean c2c = type == IMConversationType.C2C;
        V2TIMManager.getInstance().sendMessage(V2TIMManager.getInstance().createTextMessage(text.toString()),
                c2c ? chatId : null, c2c ? null : chatId, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        // On success the callback always gets code 0 and an empty description.
                        callback.invoke(true, 0, "");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.invoke(false, code, desc);
                    }
                });
    }

    @Override
    public void markConversationRead(IMConversationType type, String peer, Function0<Unit> callback) {
        // Success and failure both invoke the callback, so the caller always gets it. A failure is
        // only logged.
        V2TIMCallback done = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.invoke();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e("mark read " + peer + " failed: " + code + " " + desc);
                callback.invoke();
            }
        };
        if (type == IMConversationType.C2C) {
            V2TIMManager.getInstance().markC2CMessageAsRead(peer, done);
        } else {
            V2TIMManager.getInstance().markGroupMessageAsRead(peer, done);
        }
    }

    @Override
    public void toConversationItem(String groupId, IMMessage<?> message, Function1<IMConversationItem, Unit> callback) {
        // The conversation id is built by prefixing the group id, so groupId "123" becomes
        // "group_123".
        V2TIMManager.getInstance().getConversation("group_" + groupId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                callback.invoke(toConversationItem(conversation));
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the callback gets null, so callers have to handle a null item.
                callback.invoke(null);
            }
        });
    }

    @Override
    public void getGroupsInfo(List<String> groupIds, Function1<List<?>, Unit> callback) {
        V2TIMManager.getInstance().getGroupsInfo(groupIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                callback.invoke(results);
            }

            @Override
            public void onError(int code, String desc) {
                // Failures are only logged, so the callback runs on success alone.
                LogUtil.e("group info failed: " + code + " " + desc);
            }
        });
    }

    /** The conversation as a list item. */
    public IMConversationItem toConversationItem(V2TIMConversation conversation) {
        IMConversationItem item = new IMConversationItem();
        // Any conversation type other than C2C is treated as a group.
        boolean c2c = conversation.getType() == V2TIMConversation.V2TIM_C2C;
        item.imConversationType = c2c ? IMConversationType.C2C : IMConversationType.Group;
        item.peer = c2c ? conversation.getUserID() : conversation.getGroupID();
        // The display name is just the peer id, because no profile is looked up here.
        item.name = item.peer;
        V2TIMMessage last = conversation.getLastMessage();
        if (last != null) {
            item.message = last.getText();
            // The timestamp is stored as the SDK gives it and is read as seconds, matching
            // IMConversationItem.time.
            item.time = last.getTimestamp();
        }
        item.unReadMessageNum = conversation.getUnreadCount();
        // A pinned conversation gives 1, and any other gives 0.
        item.topType = conversation.isPinned() ? 1 : 0;
        String draft = conversation.getDraftText();
        // A null or empty draft gives hasDraft false and draftStr "".
        item.hasDraft = draft != null && !draft.isEmpty();
        item.draftStr = item.hasDraft ? draft : "";
        return item;
    }
}
