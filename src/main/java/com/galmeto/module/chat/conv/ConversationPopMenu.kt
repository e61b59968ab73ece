/*
 * Builds a focusable popup from the menu layout for one conversation row and anchors it under that
 * row. The init block labels and wires the three entries from two sources: the item's pin flag,
 * and the IM mute state, which is read once when the menu is built. Every click first dismisses
 * the popup. Pinning calls toTop straight away. Muting and deleting go through the IM SDK, and
 * their callers hear back only through done, on success.
 */
package com.galmeto.module.chat.conv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.example.basebean.bean.im.IMConversationItem
import com.galmeto.im.IMManager
import com.galmeto.module.chat.R
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The long-press menu of a private conversation: pin or unpin, mute or unmute, delete. Muting and
 * deleting are done on the IM here; each choice then calls its function for the list.
 */
class ConversationPopMenu(
    activity: Activity,
    private val anchor: View,
    private val item: IMConversationItem,
    private val toTop: (IMConversationItem) -> Unit,
    private val shield: (IMConversationItem) -> Unit,
    private val delete: (IMConversationItem) -> Unit,
) {
    private val view = LayoutInflater.from(activity).inflate(R.layout.chat_pop_conversation_menu, null)
    /**
     * The final true makes the popup focusable, so it takes key input such as back while shown.
     */
    private val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        // Both the label and the option chosen on click follow this single read, so a menu kept
        // open past a mute change acts on the old state.
        val muted = IMManager.isMessageMuted(item.peer)
        view.findViewById<TextView>(R.id.menuTopTv).apply {
            // A topType of 1 is treated as already pinned, so this entry then offers unpinning.
            setText(if (item.topType == 1) R.string.chat_menu_untop else R.string.chat_menu_top)
            setOnClickListener {
                window.dismiss()
                toTop(item)
            }
        }
        view.findViewById<TextView>(R.id.menuShieldTv).apply {
            setText(if (muted) R.string.chat_menu_unshield else R.string.chat_menu_shield)
            setOnClickListener {
                window.dismiss()
                // A muted peer goes back to normal receiving; otherwise messages keep arriving
                // without notifications.
                val opt = if (muted) V2TIMManager.V2TIM_RECEIVE_MESSAGE else V2TIMManager.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE
                V2TIMManager.getInstance().setReceiveMessageOpt(item.peer, opt, done { shield(item) })
            }
        }
        view.findViewById<TextView>(R.id.menuDeleteTv).setOnClickListener {
            window.dismiss()
            // The IM names a one-to-one conversation "c2c_" followed by the peer id.
            V2TIMManager.getInstance().deleteConversation("c2c_${item.peer}", done { delete(item) })
        }
    }

    /**
     * Runs the follow-up only on success; a failure is logged with peer, code and text, and the
     * caller is never told.
     */
    private fun done(then: () -> Unit) = object : V2TIMCallback {
        override fun onSuccess() = then()

        override fun onError(code: Int, desc: String) {
            LogUtil.e("conversation ${item.peer}: $code $desc")
        }
    }

    /** Shows the menu below the row, moved by (x, y). */
    fun show(x: Int, y: Int) {
        // The offsets are taken from the anchor's bottom-left corner.
        window.showAsDropDown(anchor, x, y)
    }
}
