/*
 * Holds the message page's LiveData and fills it from two independent requests.
 * loadConversationList asks the IM SDK for the conversations, keeps the private ones as the list
 * and the current guild group's as groupConversation, and in parallel fetches a server summary
 * through MessageReposity. The two results arrive in no fixed order. A successful pin reloads the
 * whole list. clearAllUnread marks read only the peers of the last loaded list, so it needs
 * loadConversationList to have run first. Rx subscriptions are kept in disposables and dropped in
 * onCleared; IM callbacks are not tracked.
 */
package com.galmeto.module.chat.conv

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.OfficialMsgBean
import com.example.basebean.bean.UnReadMomentMsg
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.libv2im.V2MessageTool
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.message.MessageReposity
import com.galmeto.module.chat.UnreadMsgHelper
import com.im.libim.IMManagerUser
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.disposables.CompositeDisposable

/**
 * The message page's data: the private conversations and the guild group's conversation from the
 * IM, and the official notice, guild application and moment interactions from the server.
 */
class ConversationViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    private val officialMsg = MutableLiveData<OfficialMsgBean?>()
    private val applyMember = MutableLiveData<ApplyMemberModel?>()
    /**
     * Set only when the guild group's conversation is found; otherwise it keeps its previous value
     * rather than becoming null.
     */
    private val groupConversation = MutableLiveData<IMConversationItem?>()
    private val unreadMoment = MutableLiveData<UnReadMomentMsg?>()
    private val conversationList = MutableLiveData<ArrayList<IMConversationItem>?>()
    private val disposables = CompositeDisposable()

    fun officialMsgData(): LiveData<OfficialMsgBean?> = officialMsg
    fun applyMemberData(): LiveData<ApplyMemberModel?> = applyMember
    fun groupConversationData(): LiveData<IMConversationItem?> = groupConversation
    fun unreadMomentData(): LiveData<UnReadMomentMsg?> = unreadMoment
    fun conversationListData(): LiveData<ArrayList<IMConversationItem>?> = conversationList

    /** The anchor whose room shows this page, if any. */
    fun getAnchorUid(): String? = bundle?.getString("anchorUid")

    fun loadConversationList() {
        V2TIMManager.getInstance().getConversationList(object : V2TIMValueCallback<List<V2TIMConversation>> {
            override fun onSuccess(list: List<V2TIMConversation>) {
                // The shown IMManagerUser always builds a V2MessageTool, so this cast holds.
                val tool = IMManagerUser.getMessageOperator() as V2MessageTool
                val items = ArrayList<IMConversationItem>()
                for (conversation in list) {
                    val item = tool.toConversationItem(conversation)
                    // Only private conversations go into the list. Of the group conversations,
                    // only the one whose peer equals the current guild group id is kept; all other
                    // group conversations are dropped.
                    if (item.imConversationType == IMConversationType.C2C) {
                        items.add(item)
                    } else if (item.peer == GuildInfoManager.getGroupId()) {
                        groupConversation.value = item
                    }
                }
                // The list is replaced as a whole and is empty, not null, when there are no
                // private conversations.
                conversationList.value = items
            }

            override fun onError(code: Int, desc: String) {
                LogUtil.e("conversations: $code $desc")
                // Emitting an empty list lets observers stop waiting; after this, clearAllUnread
                // marks nothing.
                conversationList.value = ArrayList()
            }
        })
        // Starts without waiting for the IM request above; either result may be applied first.
        disposables.add(getRepo(MessageReposity::class.java).messageSummary(UserInfoManager.getUserId())
            .subscribe({
                officialMsg.value = it.official
                applyMember.value = it.applyMember
                unreadMoment.value = it.unreadMoment
            }, {
                LogUtil.e("message summary: ${it.message}")
                unreadMoment.value = unreadMoment.value
            }))
    }

    /** Marks the server's messages and every private conversation read, then calls done. */
    fun clearAllUnread(done: () -> Unit) {
        // The server is cleared first, then the local conversations. Local marking and done run
        // whether or not the server call fails.
        disposables.add(getRepo(MessageReposity::class.java).clearUnread(UserInfoManager.getUserId())
            .subscribe({ markConversationsRead(done) }, {
                LogUtil.e("clear unread: ${it.message}")
                markConversationsRead(done)
            }))
    }

    private fun markConversationsRead(done: () -> Unit) {
        // Uses the last emitted list; with nothing loaded, the list is empty and done runs at
        // once.
        val peers = conversationList.value?.map { it.peer } ?: emptyList()
        for (peer in peers) {
            // The IM's answers are ignored, so done runs before the conversations are actually
            // marked.
            IMManagerUser.getMessageOperator()?.markConversationRead(IMConversationType.C2C, peer) {}
        }
        done()
    }

    fun topConversation(peer: String) = pin(peer, true)

    fun cancelTopConversation(peer: String) = pin(peer, false)

    /**
     * Uses the same "c2c_" conversation id as the popup menu. Success reloads everything so order
     * and pin flags refresh; failure is only logged, and the list is not reloaded.
     */
    private fun pin(peer: String, pinned: Boolean) {
        V2TIMManager.getInstance().pinConversation("c2c_$peer", pinned, object : V2TIMCallback {
            override fun onSuccess() {
                loadConversationList()
            }

            override fun onError(code: Int, desc: String) {
                LogUtil.e("pin $peer: $code $desc")
            }
        })
    }

    /** The app's unread badge follows what was read on this page. */
    fun onPageResume() {
        UnreadMsgHelper.getInstance().refreshUnreadCount()
    }

    fun onPagePause() {
        UnreadMsgHelper.getInstance().refreshUnreadCount()
    }

    override fun onCleared() {
        // Cancels pending summary and clear-unread subscriptions so they cannot write LiveData
        // after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
