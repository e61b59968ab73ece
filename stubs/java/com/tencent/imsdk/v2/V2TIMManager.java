/*
 * Stand-in for Tencent IM (V2TIM), a native SDK with its own servers that cannot be had here.
 * It keeps the signed-in user and the joined groups in memory: a login needs a user id and a
 * signature; joining a group needs a login. Each user's conversations are kept in memory too: a
 * message sent or pushed (what the IM server delivers from another user) updates the conversation's
 * last message and unread count and tells the listeners; conversations can be read, pinned, muted,
 * deleted and given a draft; groups made with createGroup have a name.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_CONVERSATION = 6029;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private String loginUser;
    private final Set<String> groups = new LinkedHashSet<>();
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private final Map<String, V2TIMGroupInfo> groupInfos = new HashMap<>();
    private final Map<String, Integer> receiveOpts = new HashMap<>();
    private final List<V2TIMConversationListener> conversationListeners = new ArrayList<>();
    private final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    private long seq;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Answers later on the main looper, as the IM server's answer arrives. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        // This stub accepts any non-empty signature without a server check and needs no SDK
        // initialisation first, whereas Tencent IM verifies the UserSig and fails a login made
        // before the SDK is initialised.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
                callback.onError(ERR_INVALID_PARAMETERS, "invalid userID or userSig");
                return;
            }
            loginUser = userID;
            callback.onSuccess();
        });
    }

    public void logout(V2TIMCallback callback) {
        // Logout finishes at once and answers synchronously here, whereas the SDK's logout is
        // asynchronous.
        loginUser = null;
        groups.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // This stub joins any group id, whether or not it exists, whereas the SDK fails a join to
        // a group that does not exist.
        groups.add(groupID);
        callback.onSuccess();
    }

    public Set<String> getJoinedGroups() {
        return groups;
    }

    /** Unread messages of the signed-in user's conversations, muted ones left out. */
    public long getTotalUnreadMessageCount() {
        long total = 0;
        for (V2TIMConversation c : mine().values()) {
            if (getReceiveMessageOpt(c.type == V2TIMConversation.V2TIM_C2C ? c.userID : c.groupID) == V2TIM_RECEIVE_MESSAGE) {
                total += c.unreadCount;
            }
        }
        return total;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        msgListeners.add(listener);
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        // This stub ignores groupType and needs no login; it stores an empty groupID as given,
        // whereas the SDK assigns an id when none is passed.
        groupInfos.put(groupID, new V2TIMGroupInfo(groupID, groupName, ""));
        callback.onSuccess(groupID);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String id : groupIDList) {
            V2TIMGroupInfo info = groupInfos.get(id);
            results.add(info != null ? new V2TIMGroupInfoResult(0, info)
                    : new V2TIMGroupInfoResult(ERR_GROUP_NOT_FOUND, new V2TIMGroupInfo(id, null, null)));
        }
        callback.onSuccess(results);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(text);
    }

    /** Sends the signed-in user's message to a user (receiver) or a group (groupID). */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if ((receiver == null || receiver.isEmpty()) == (groupID == null || groupID.isEmpty())) {
            callback.onError(ERR_INVALID_PARAMETERS, "receiver or groupID");
            return;
        }
        // This stub does not require the sender to be a member of groupID, whereas the SDK rejects
        // a group message from a user who has not joined.
        message.sender = loginUser;
        message.userID = groupID == null || groupID.isEmpty() ? receiver : null;
        message.groupID = message.userID == null ? groupID : null;
        store(message, false);
        callback.onSuccess(message);
    }

    /** What the IM server does when another user (sender) writes to the signed-in user or to a group. */
    public void pushMessage(V2TIMMessage message, String sender, String groupID) {
        if (loginUser == null) {
            return;
        }
        message.sender = sender;
        message.userID = groupID == null ? sender : null;
        message.groupID = groupID;
        store(message, true);
        for (V2TIMAdvancedMsgListener l : new ArrayList<>(msgListeners)) {
            l.onRecvNewMessage(message);
        }
    }

    private void store(V2TIMMessage message, boolean unread) {
        message.timestamp = System.currentTimeMillis() / 1000;
        message.seq = ++seq;
        boolean c2c = message.groupID == null;
        String id = c2c ? message.userID : message.groupID;
        Map<String, V2TIMConversation> mine = mine();
        String key = (c2c ? "c2c_" : "group_") + id;
        V2TIMConversation c = mine.get(key);
        boolean isNew = c == null;
        if (isNew) {
            c = new V2TIMConversation(c2c ? V2TIMConversation.V2TIM_C2C : V2TIMConversation.V2TIM_GROUP, id);
            mine.put(key, c);
        }
        c.lastMessage = message;
        if (unread) {
            c.unreadCount++;
        }
        changed(c, isNew);
    }

    private Map<String, V2TIMConversation> mine() {
        Map<String, V2TIMConversation> mine = conversations.get(loginUser);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            if (loginUser != null) {
                conversations.put(loginUser, mine);
            }
        }
        return mine;
    }

    private void changed(V2TIMConversation c, boolean isNew) {
        List<V2TIMConversation> list = Collections.singletonList(c);
        long total = getTotalUnreadMessageCount();
        for (V2TIMConversationListener l : new ArrayList<>(conversationListeners)) {
            if (isNew) {
                l.onNewConversation(list);
            } else {
                l.onConversationChanged(list);
            }
            l.onTotalUnreadMessageCountChanged(total);
        }
    }

    /** The signed-in user's conversations: pinned ones first, then the latest message first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        if (loginUser == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> list = new ArrayList<>(mine().values());
        Collections.sort(list, (a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1)
                : Long.compare(b.lastMessage == null ? 0 : b.lastMessage.seq, a.lastMessage == null ? 0 : a.lastMessage.seq));
        callback.onSuccess(list);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation c = mine().get(conversationID);
        if (c == null) {
            callback.onError(ERR_INVALID_CONVERSATION, "no conversation " + conversationID);
        } else {
            callback.onSuccess(c);
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        V2TIMConversation c = mine().get(conversationID);
        if (c == null) {
            callback.onError(ERR_INVALID_CONVERSATION, "no conversation " + conversationID);
            return;
        }
        if (c.unreadCount != 0) {
            c.unreadCount = 0;
            changed(c, false);
        }
        callback.onSuccess();
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation c = mine().get(conversationID);
        if (c == null) {
            callback.onError(ERR_INVALID_CONVERSATION, "no conversation " + conversationID);
            return;
        }
        c.pinned = isPinned;
        changed(c, false);
        callback.onSuccess();
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        V2TIMConversation c = mine().get(conversationID);
        if (c == null) {
            callback.onError(ERR_INVALID_CONVERSATION, "no conversation " + conversationID);
            return;
        }
        c.draftText = draftText;
        callback.onSuccess();
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (mine().remove(conversationID) == null) {
            callback.onError(ERR_INVALID_CONVERSATION, "no conversation " + conversationID);
            return;
        }
        callback.onSuccess();
    }

    /** How messages of a user or group are received: V2TIM_RECEIVE_MESSAGE, or muted. */
    public void setReceiveMessageOpt(String id, int opt, V2TIMCallback callback) {
        receiveOpts.put(id, opt);
        callback.onSuccess();
    }

    public int getReceiveMessageOpt(String id) {
        Integer opt = receiveOpts.get(id);
        return opt == null ? V2TIM_RECEIVE_MESSAGE : opt;
    }
}
