/*
 * Stand-in for Tencent IM (V2TIM), a native SDK with its own servers that cannot be had here.
 * It keeps the signed-in user and the joined groups in memory: a login needs a user id and a
 * signature; joining a group needs a login.
 */
package com.tencent.imsdk.v2;

import java.util.LinkedHashSet;
import java.util.Set;

public class V2TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private String loginUser;
    private final Set<String> groups = new LinkedHashSet<>();
    private final java.util.Map<String, Long> unread = new java.util.HashMap<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "invalid userID or userSig");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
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
        groups.add(groupID);
        callback.onSuccess();
    }

    public Set<String> getJoinedGroups() {
        return groups;
    }

    /** Unread messages of all conversations. */
    public long getTotalUnreadMessageCount() {
        long total = 0;
        for (long n : unread.values()) {
            total += n;
        }
        return total;
    }
}
