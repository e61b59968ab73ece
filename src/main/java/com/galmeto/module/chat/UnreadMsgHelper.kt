/*
 * One shared instance exposes the count as LiveData; each refresh reads V2TIMManager's total and
 * sets it with setValue, which LiveData allows only on the main thread.
 */
package com.galmeto.module.chat

import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.v2.V2TIMManager

/** The count of unread chat messages, read again from the IM on each refresh. */
class UnreadMsgHelper private constructor() {
    val unreadCount = MutableLiveData<Long>()

    fun refreshUnreadCount() {
        unreadCount.value = V2TIMManager.getInstance().totalUnreadMessageCount
    }

    fun refreshUnread() = refreshUnreadCount()

    companion object {
        private val instance = UnreadMsgHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
