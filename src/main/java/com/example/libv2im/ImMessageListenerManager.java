/*
 * Spreads IM events to screens through two static listener lists. The static block registers one
 * message listener and one conversation listener with V2TIMManager the first time the class is
 * used, for example on the first getter call. After that, every arriving message and every
 * unread-total change goes to refreshListeners, and every new or changed conversation goes to
 * conversationListeners. Screens register by adding themselves to the returned lists. Both lists
 * use the same interface, but each list receives only its own callbacks.
 */
package com.example.libv2im;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The screens listening to the IM: arriving messages, the unread total and changed conversations. */
public class ImMessageListenerManager {
    public interface RefreshMessageListener {
        void onMessageRefresh();

        void onUnreadCountChanged(long count);

        void onConversationsChanged(List<V2TIMConversation> conversations);
    }

    /**
     * CopyOnWriteArrayList lets a listener remove itself during a callback without a
     * ConcurrentModificationException, because every loop walks a snapshot of the list.
     */
    private static final List<RefreshMessageListener> refreshListeners = new CopyOnWriteArrayList<>();
    private static final List<RefreshMessageListener> conversationListeners = new CopyOnWriteArrayList<>();

    static {
        V2TIMManager.getInstance().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // This only signals a refresh and does not pass the message along, so listeners
                // have to reload whatever they show.
                for (RefreshMessageListener l : refreshListeners) {
                    l.onMessageRefresh();
                }
            }
        });
        V2TIMManager.getInstance().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                // New conversations go through the same path as changed ones, so
                // conversationListeners treat both cases alike.
                onConversationChanged(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                for (RefreshMessageListener l : conversationListeners) {
                    // Each listener gets its own copy, so a listener that edits its list does not
                    // change what the next listener receives.
                    l.onConversationsChanged(new ArrayList<>(conversationList));
                }
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                // The unread total goes to refreshListeners and never to conversationListeners.
                for (RefreshMessageListener l : refreshListeners) {
                    l.onUnreadCountChanged(totalUnreadCount);
                }
            }
        });
    }

    public static List<RefreshMessageListener> getRefreshListeners() {
        return refreshListeners;
    }

    public static List<RefreshMessageListener> getConversationListeners() {
        return conversationListeners;
    }
}
