package com.galmeto.module.chat.conv

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.example.basebean.UserType
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.OfficialMsgBean
import com.example.basebean.bean.OrganizeUserTypeBean
import com.example.basebean.bean.UnReadMomentMsg
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.IMManagerUser
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMGroupMsgListener
import com.im.libim.iminterface.IMTIMCallBack
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.callback.Callback
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseApplication
import com.galmeto.base.ext.getTime
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.module.chat.R
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import java.util.Collections
import kotlinx.android.extensions.LayoutContainer

class ConversationHeadViewHolder(override val containerView: View?) : View.OnClickListener,
    LayoutContainer {

    private var currentItem: IMConversationItem? = null
    private var currentGroupId: String? = null

    private val userTypeChangeListener = object : Callback<OrganizeUserTypeBean> {
        override fun onCall(bean: OrganizeUserTypeBean?) {
            bean?.let {
                bindGroup(it.organize_user_type, it.group_id)
            }
        }
    }
    private val loginCallback = object : IMTIMCallBack {
        override fun onSuccess() {
            refreshGuildInfo()
        }

        override fun onError(code: Int, desc: String) {

        }
    }

    private val groupMsgListener = object : IMGroupMsgListener {
        override fun onGroupMessage(message: IMMessage<*>?, groupId: String?) {
            if (TextUtils.equals(currentGroupId, groupId) && message != null) {
                IMManagerUser.getMessageOperator()
                    ?.run {
                        this.toConversationItem(
                            GuildInfoManager.getGroupId(),
                            message
                        ) { item -> setGroupConversation(item) }
                    }
            }
        }
    }

    init {
        containerView?.findViewById<ConstraintLayout>(R.id.noticeView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.serverView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.setOnClickListener(this)
        containerView?.findViewById<ConstraintLayout>(R.id.clInteraction)!!.setOnClickListener(this)

        bindGroup(GuildInfoManager.getUserType(), GuildInfoManager.getGroupId())

        IMManager.getInstance().registerLoginCallback(loginCallback, true)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, true)
    }

    fun release() {
        IMManager.getInstance().registerLoginCallback(loginCallback, false)
        IMMiddleInterface.removeGroupMsgListener(groupMsgListener)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, false)
    }

    fun bindGroup(groupType: Int, groupId: String) {
        currentGroupId = groupId
        if (groupType >= UserType.GuildPresident.value) {
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.visibility =
                View.VISIBLE
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)!!.visibility =
                View.GONE
        }
        if (groupType > UserType.Normal.value) {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.visibility =
                View.VISIBLE
            refreshGuildInfo()
            IMMiddleInterface.addGroupMsgListener(groupMsgListener, Collections.singletonList(groupId))
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)!!.visibility = View.GONE
            IMMiddleInterface.removeGroupMsgListener(groupMsgListener)
        }
    }

    fun setOfficialMsg(bean: OfficialMsgBean?) {
        if (bean != null) {
            containerView?.findViewById<TextView>(R.id.noticeContentTv)!!.text = bean.title
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.text =
                getTime(bean.init_time * 1000)
            if (bean.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility =
                    View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.text =
                    bean.unreadCount.toString()
            }
        } else {
            containerView?.findViewById<TextView>(R.id.noticeContentTv)!!.text = "还没收到过官方公告"
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)!!.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)!!.visibility = View.GONE
        }

    }

    fun setUnreadMoment(msg: UnReadMomentMsg?) {
        if (msg != null && msg.info != null) {
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.text =
                msg.info!!.time_desc
            var num = msg.num
            if (Integer.parseInt(num) <= 0) {
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility =
                    View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.text =
                    msg.num
            }
            var info = msg.info
            if (info?.showMsg.isNullOrEmpty()) {
                containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text =
                    "还没收到过互动消息"
            } else {
                containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text =
                    msg.info?.showMsg
            }
        } else {
            containerView?.findViewById<TextView>(R.id.interactionContentTv)!!.text = "还没收到过互动消息"
            containerView?.findViewById<TextView>(R.id.interactionTimeTv)!!.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.interactionUnreadCountTv)!!.visibility =
                View.GONE
        }
    }

    fun setApplyMember(model: ApplyMemberModel?) {
        if (model != null) {
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)!!.text = model.nickname
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.text =
                getTime(model.init_time * 1000)
            if (model.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility =
                    View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.text =
                    model.unreadCount.toString()
            }
        } else {
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)!!.text = "还没收到公会申请"
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)!!.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)!!.visibility = View.GONE
        }
    }

    private fun refreshGuildInfo() {
        if (TextUtils.isEmpty(currentGroupId)) {
            return
        }
        LogUtil.debug("im--去获取群头像")
        IMManagerUser.getMessageOperator()?.run {
            val groupIds = Collections.singletonList(currentGroupId)
            this.getGroupsInfo(groupIds) {
                containerView?.findViewById<TextView>(R.id.guildMsgNameTv)!!.text =
                    (it[0] as V2TIMGroupInfoResult).groupInfo.groupName
                containerView?.findViewById<GlideImageView>(R.id.guildMsgHeadIv)!!
                    .loadImage(
                        (it[0] as V2TIMGroupInfoResult).groupInfo.faceUrl,
                        RequestOptions().placeholder(R.drawable.chat_avatar_group)
                            .error(R.drawable.chat_avatar_group).circleCrop()
                    )
            }
        }
    }

    fun setGroupConversation(data: IMConversationItem?) {
        currentItem = data
        data?.apply {
            val message = if (hasDraft && draftStr.isNotEmpty()) {
                SpannableStringBuilder(draftStr)
            } else {
                SpannableStringBuilder(this.message)
            }
            var spannableStringBuilder =
                EmotionHelper.parseEmojiText(this@ConversationHeadViewHolder.context, message)
            //如果有草稿，在首位拼接一个草稿标识
            if (hasDraft && draftStr.isNotEmpty()) {
                val newString = "[草稿] "
                val draftBuilder = SpannableStringBuilder(newString)
                draftBuilder.append(spannableStringBuilder)

                val redSpan = ForegroundColorSpan(
                    ContextCompat.getColor(
                        this@ConversationHeadViewHolder.context,
                        R.color.color_ff4444
                    )
                )
                draftBuilder.setSpan(redSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spannableStringBuilder = draftBuilder
            }
            containerView?.findViewById<TextView>(R.id.guildMsgContentTv)!!.text =
                spannableStringBuilder
            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)!!.text =
                getTime(this@apply.time * 1000)

            val unReadMessageNum = this@apply.unReadMessageNum
            if (unReadMessageNum > 0 && !IMManager.isMessageMuted(this@apply.peer)) {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.text =
                    this@apply.unReadMessageNum.toString()
            } else {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)!!.visibility =
                    View.GONE
            }
        }
    }

    private val context: Context
        get() = containerView!!.context

    override fun onClick(v: View?) {
        when (v) {
            containerView?.findViewById<View>(R.id.noticeView) -> {
                PRouter.navigate(context, "/message/official")
            }
            containerView?.findViewById<View>(R.id.serverView) -> {
                if (UserInfoManager.getUserInfo()!=null){
                    CustomerserviceManager.getInstance().startChat(AppCache.getContext(), UserInfoManager.getUserId().toString()
                        , UserInfoManager.getUserName(),UserInfoManager.getUserInfo()?.avatar,"","官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion()
                        ,"平台 "+BaseApplication.getAppId()+"渠道 "+ BaseApplication.getChanic())

                }


            }
            containerView?.findViewById<View>(R.id.guildApplyView) -> {
                PRouter.navigate(context, "/message/guild_apply")
            }
            containerView?.findViewById<View>(R.id.guildMsgView) -> {
                val postcard = ARouter.getInstance().build("/message/group_chat")
                    .withSerializable("conv_type", IMConversationType.Group)
                    .withString("conv_peer", currentGroupId)
                PRouter.navigate(context, postcard)
            }
            containerView?.findViewById<View>(R.id.clInteraction)-> {
                PRouter.navigate(context, "/Moment/MomentMsgActivity")
            }
        }
    }
}
