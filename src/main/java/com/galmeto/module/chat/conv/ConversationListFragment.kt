/*
 * Shows the chat conversation list: a RecyclerView of conversations under a header view that holds
 * official messages, member applications, the guild group conversation and unread moment counts.
 * The view model's LiveData feeds both the header and the list, while the IM callback
 * onConversationsChanged changes the list in place as conversations update. The header holder is
 * created in initView and must exist before any LiveData or IM callback touches it. The IM
 * listeners are added in initView and removed in onDestroyView, and the user-status listener is
 * registered in setViewData and unregistered in onDestroy. Pull-to-refresh and onResume both
 * reload the list through the view model.
 */
package com.galmeto.module.chat.conv

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.OfficialMsgBean
import com.example.basebean.bean.UnReadMomentMsg
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.libv2im.ImMessageListenerManager
import com.example.libv2im.V2MessageTool
import com.im.libim.IMManagerUser
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.widget.util.OnItemClickListener
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.module.chat.R
import com.galmeto.module.chat.UnreadMsgHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.imsdk.v2.V2TIMConversation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The same instance is added to both the refresh and the conversation listener lists of the
 * message manager, so it receives pushed conversation changes.
 */
class ConversationListFragment : BaseFragment<ConversationViewModel>(),
    ImMessageListenerManager.RefreshMessageListener {
    /**
     * Assigned in initView; because the property is lateinit, any observer or IM callback that
     * reaches it before then throws.
     */
    private lateinit var messageHeadViewHolder: ConversationHeadViewHolder
    /**
     * Built on first use, so the header added in initView and the RecyclerView binding in
     * setViewData share one instance.
     */
    private val adapter: ConversationListAdapter by lazy {
        ConversationListAdapter()
    }

    /**
     * Only an account switch acts here: it wipes the list and the header so the previous account's
     * conversations are not left on screen. Login and logout do nothing.
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel) {
        }

        override fun onLoginOut() {
        }

        override fun onSwitch(loginData: LoginModel) {
            clearData()
        }
    }

    override fun requestLayoutId(): Int = R.layout.chat_conversation_list

    /**
     * Every observer uses the fragment itself as lifecycle owner, so delivery follows the
     * fragment's lifecycle rather than its view's.
     */
    override fun observeLiveData() {
        viewModel.apply {

            officialMsgData().observe(this@ConversationListFragment, Observer {
                updateOfficialMsg(it)
            })

            applyMemberData().observe(this@ConversationListFragment, Observer {
                updateApplyMember(it)
            })

            groupConversationData().observe(this@ConversationListFragment, Observer {
                updateConversationItem(it)
            })

            unreadMomentData().observe(this@ConversationListFragment, Observer {
                updateUnreadMoment(it)
            })

            conversationListData().observe(this@ConversationListFragment, Observer {
                updateConversationList(it)
            })

        }
    }

    private fun updateOfficialMsg(bean: OfficialMsgBean?) {
        messageHeadViewHolder.setOfficialMsg(bean)
    }

    private fun updateApplyMember(model: ApplyMemberModel?) {
        messageHeadViewHolder.setApplyMember(model)
    }

    private fun updateConversationItem(model: IMConversationItem?) {
        messageHeadViewHolder.setGroupConversation(model)
    }

    /**
     * An unread-moment update also marks the end of a refresh round, so the pull-to-refresh
     * spinner is stopped on both the null and the non-null path.
     */
    private fun updateUnreadMoment(msg: UnReadMomentMsg?) {
        if (msg != null) {
            messageHeadViewHolder.setUnreadMoment(msg)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()//关闭刷新
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
        }
    }

    /**
     * Replaces the adapter data wholesale; a null list is passed straight to setNewData.
     */
    private fun updateConversationList(list: ArrayList<IMConversationItem>?) {
        LogUtil.debug("会话列表--》" + list?.size)
        adapter.setNewData(list)
    }

    /**
     * Empties the list with a fresh ArrayList and clears three header sections; the group
     * conversation section is left unchanged.
     */
    private fun clearData() {
        adapter.setNewData(ArrayList())
        messageHeadViewHolder.setUnreadMoment(null)
        messageHeadViewHolder.setApplyMember(null)
        messageHeadViewHolder.setOfficialMsg(null)
    }

    /**
     * Pairs with the register call in setViewData, passing the same listener object with false.
     */
    override fun onDestroy() {
        UserStatusMonitor.register(userStatusListener, false)
        super.onDestroy()
    }

    /**
     * The header is inflated with no parent and added to the adapter before the RecyclerView is
     * bound in setViewData.
     */
    override fun initView(rootView: View) {
        val itemView = mInflater.inflate(R.layout.chat_conversation_list_topview, null)
        messageHeadViewHolder = ConversationHeadViewHolder(itemView)
        adapter.addHeaderView(itemView)

        ImMessageListenerManager.getRefreshListeners().add(this)
        ImMessageListenerManager.getConversationListeners().add(this)
        // Load-more is turned off, so the refresh layout only reloads through onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)
            .setOnRefreshListener(this::onRefresh)
        requireView().findViewById<TextView>(R.id.tvClear).setOnClickListener(this::onClearClick)
    }

    private fun onRefresh(layout: RefreshLayout) {
        viewModel.loadConversationList()
    }

    /**
     * Items are marked read locally and redrawn first, so badges clear at once; the view model
     * then clears unread state. In its callback, if a guild group id exists, that group
     * conversation is also marked read before markAllRead runs; otherwise markAllRead runs
     * directly.
     */
    private fun onClearClick(view: View) {
        adapter.data.forEach {
            it.setReadMessage()
        }
        adapter.refreshData()
        viewModel.clearAllUnread {
            if (!TextUtils.isEmpty(GuildInfoManager.getGroupId())) {
                val messageTool = IMManagerUser.getMessageOperator()
                // With a null operator the safe call skips the whole request, so markAllRead does
                // not run on this path.
                messageTool?.markConversationRead(
                    IMConversationType.Group,
                    GuildInfoManager.getGroupId()
                ) {
                    markAllRead()
                }
            } else {
                markAllRead()
            }
        }

    }

    override fun onMessageRefresh() {
    }

    override fun onUnreadCountChanged(count: Long) {

    }

    /**
     * Merges IM conversation updates into the adapter's list, then resets it into the adapter. A
     * C2C update, meaning its last message has no group id, replaces the item with the same peer
     * and moves it to the top; if none matches, it is appended at the end. An update from the
     * guild group goes to the header instead, and an update with no last message is dropped.
     * Example: list [A, B, C] with an update for C gives [C', A, B]; an update for D gives [A, B,
     * C, D'].
     */
    override fun onConversationsChanged(conversations: MutableList<V2TIMConversation>) {
        val list = adapter.data
        for (conversation: V2TIMConversation in conversations) {
            var isHas = false
            if (list.isNotEmpty()) {
                // walked by index because matching items are moved to the top while walking
                for (i in 0 until list.size) {
                    //最新消息处理
                    if (null != conversation.lastMessage && null == conversation.lastMessage.groupID) {
                        if (list[i].peer == conversation.lastMessage.userID) {
                            // removeAt followed by add at index 0 keeps the size unchanged, so the
                            // index range fixed at the start of the loop stays in bounds.
                            list.removeAt(i)
                            val v2MessageTool = IMManagerUser.getMessageOperator() as V2MessageTool
                            list.add(0, v2MessageTool.toConversationItem(conversation))
                            isHas = true
                        }
                    } else if (null != conversation.lastMessage && GuildInfoManager.getGroupId() == conversation.lastMessage.groupID) {
                        // This runs once per existing list item for the guild group conversation,
                        // each time setting the header to the same value.
                        val v2MessageTool = IMManagerUser.getMessageOperator() as V2MessageTool
                        messageHeadViewHolder.setGroupConversation(v2MessageTool.toConversationItem(conversation))
                    }
                }
            }

            // Reached for conversations not matched above, which includes every update when the
            // list started empty.
            if (!isHas) {
                if (null != conversation.lastMessage && null == conversation.lastMessage.groupID) {
                    val v2MessageTool = IMManagerUser.getMessageOperator() as V2MessageTool
                    v2MessageTool.toConversationItem(conversation)?.let {
                        list.add(it)
                    }
                } else if (null != conversation.lastMessage && GuildInfoManager.getGroupId() == conversation.lastMessage.groupID) {
                    val v2MessageTool = IMManagerUser.getMessageOperator() as V2MessageTool
                    messageHeadViewHolder.setGroupConversation(v2MessageTool.toConversationItem(conversation))
                }
            }
        }
        adapter.setNewData(list)
    }

    /**
     * Starts a pull-to-refresh, which reloads the list through onRefresh. After a one-second delay
     * in the fragment's lifecycleScope it recounts the unread total, then shows a toast.
     */
    private fun markAllRead() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).autoRefresh()
        lifecycleScope.launch {
            delay(1000)
            UnreadMsgHelper.getInstance().refreshUnreadCount()
        }
        ToastUtil.show(AppCache.getContext(), "消息全部已读")
    }

    override fun initData(argments: Bundle?) {

    }


    /**
     * Registers the user-status listener removed in onDestroy, then gives the list a vertical
     * layout manager and the shared adapter.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        UserStatusMonitor.register(userStatusListener, true)
        requireView().findViewById<RecyclerView>(R.id.msgRv).layoutManager =
            LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.msgRv)
            .adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.msgRv)
            .addOnItemTouchListener(
                object : OnItemClickListener() {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int,
                    ) {
                        openPrivateChat(position)
                    }

                    // A long press opens the option menu only for C2C items, anchored at the touch
                    // x with y set to 0.
                    override fun onItemLongTouch(
                        quickAdapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        event: MotionEvent,
                        position: Int,
                    ) {
                        super.onItemLongClick(quickAdapter, view, position)
                        adapter.getItem(position)?.let { item ->
                            if (item.imConversationType == IMConversationType.C2C) {
                                showOptionMenu(
                                    view!!,
                                    event.x.toInt(),
                                    0,
                                    position,
                                    item
                                )
                            }
                        }

                    }

                    override fun onItemChildClick(
                        quickAdapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int,
                    ) {
                        super.onItemChildClick(quickAdapter, view, position)
                        // A tap on the avatar opens the peer's home page. The uid comes from peer
                        // through toInt, so peer must be a numeric string, and isCanShowLiving is
                        // true only when the view model has no anchor uid.
                        if (view?.id == R.id.headIv) {
                            PRouter.navigation(
                                context,
                                ARouter.getInstance().build("/userCenter/userHome")
                                    .withBoolean("isCanShowLiving", TextUtils.isEmpty(viewModel.getAnchorUid()))
                                    .withInt("uid", adapter.data[position].peer.toInt())
                            )
                        }
                    }
                })
    }

    fun refresh() {

    }

    /**
     * Only C2C items open a private chat; the conversation type and peer are passed as route
     * extras.
     */
    private fun openPrivateChat(position: Int) {
        adapter.getItem(position)?.let {
            if (it.imConversationType == IMConversationType.C2C) {
                PRouter.navigation(
                    activity, ARouter.getInstance().build("/message/private_chat")
                        .withSerializable("conv_type", it.imConversationType)
                        .withString("conv_peer", it.peer)
                )
            }
        }
    }

    private fun showOptionMenu(
        anchor: View,
        x: Int,
        y: Int,
        position: Int,
        item: IMConversationItem,
    ) {
        // For toTop, a topType of 1 calls cancelTopConversation and 0 calls topConversation; any
        // other value only redraws. Shield redraws the one row and delete removes it from the
        // adapter by position.
        ConversationPopMenu(requireActivity(), anchor, item,
            toTop = {
                if (it.topType == 1) {
                    viewModel.cancelTopConversation(it.peer)
                } else if (it.topType == 0) {
                    viewModel.topConversation(it.peer)
                }
                adapter.refreshData()
            },
            shield = {
                adapter.refreshNotifyItemChanged(position)
            },
            delete = {
                adapter.remove(position)
            }
        ).show(x, y)
    }


    /**
     * Every resume reloads the list, and onPageResume and onPagePause bracket the period the page
     * is visible.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadConversationList()
        viewModel.onPageResume()
    }

    override fun onPause() {
        viewModel.onPagePause()
        super.onPause()
    }

    /**
     * Releases the header holder and leaves both IM listener lists before the view is torn down,
     * so callbacks stop reaching views that no longer exist.
     */
    override fun onDestroyView() {
        messageHeadViewHolder.release()
        ImMessageListenerManager.getRefreshListeners().remove(this)
        ImMessageListenerManager.getConversationListeners().remove(this)
        super.onDestroyView()
    }


    companion object {
        /**
         * The anchor uid travels in the fragment arguments under the key anchorUid.
         */
        fun newInstance(anchorUid: String) = ConversationListFragment().apply {
            arguments = Bundle().apply {
                putString("anchorUid", anchorUid)
            }
        }
    }
}
