/*
 * The static initializer registers one SDK message listener the first time this class is used. A
 * map from listener to group ids then routes each new group message to every listener whose ids
 * include that group. Messages without a group id are ignored.
 */
package com.im.libim;

import com.example.basebean.bean.im.msg.IMMessage;
import com.im.libim.iminterface.IMGroupMsgListener;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Hands arriving group messages to the listeners of their groups. */
public class IMMiddleInterface {
    /**
     * Insertion order keeps listeners notified in registration order; keying by listener means
     * that adding one again replaces its groups instead of duplicating it.
     */
    private static final Map<IMGroupMsgListener, List<String>> groupListeners = new LinkedHashMap<>();

    static {
        V2TIMManager.getInstance().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (msg.getGroupID() == null) {
                    return;
                }
                // Iterating over a copy lets a listener add or remove listeners during dispatch
                // without a ConcurrentModificationException.
                for (Map.Entry<IMGroupMsgListener, List<String>> e : new ArrayList<>(groupListeners.entrySet())) {
                    if (e.getValue().contains(msg.getGroupID())) {
                        // Each matching listener receives its own IMMessage wrapper.
                        e.getKey().onGroupMessage(new IMMessage<>(msg), msg.getGroupID());
                    }
                }
            }
        });
    }

    /** Listens to the messages of these groups (in place of the groups given before). */
    public static void addGroupMsgListener(IMGroupMsgListener listener, List<String> groupIds) {
        // The ids are copied, so later changes to the caller's list do not affect routing.
        groupListeners.put(listener, new ArrayList<>(groupIds));
    }

    public static void removeGroupMsgListener(IMGroupMsgListener listener) {
        groupListeners.remove(listener);
    }
}
