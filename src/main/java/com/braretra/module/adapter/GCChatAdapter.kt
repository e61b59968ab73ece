/*
 * Turns a list of plain chat strings into item_chat_room rows, one row per string. convert casts
 * each item and passes it to bindChatItem. bindChatItem fills every row with the logged-in user's
 * avatar and name from UserInfoManager, plus the message text run through EmotionHelper. No item
 * carries its own sender, so every row shows the same avatar and name.
 */
package com.braretra.module.adapter

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fakechat.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.emoji.EmotionHelper

/**
 *  聊天区域适配器
 */
class GCChatAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_chat_room) {


    override fun convert(helper: BaseViewHolder, item: Any?) {

        // Items must be Strings; any other type in the list throws ClassCastException here.
        bindChatItem(helper, item as String)

    }


    /**
     * 绑定聊天信息
     */
    protected fun bindChatItem(helper: BaseViewHolder, item: String) {
        val headerImageView = helper.getView<ImageView>(R.id.iv_user_img)
        // The login model's avatar is used when it is non-empty, otherwise the avatar from
        // getUserInfo. Each lookup is dereferenced with !!, so it must return non-null whenever a
        // row is bound.
        val headerUrl = UserInfoManager.getLoginModel()!!.avatar
        if (!TextUtils.isEmpty(headerUrl)) {
            ImageLoader.with(mContext)
                .load(UserInfoManager.getLoginModel()!!.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(headerImageView)
        } else {
            ImageLoader.with(mContext)
                .load(UserInfoManager.getUserInfo()!!.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(headerImageView)
        }

        // The content view gets the result of replaceEmotion on a SpannableStringBuilder of the
        // item, not the raw string.
        helper
            .setText(R.id.tv_user_name, UserInfoManager.getUserName())
            .setText(
                R.id.tv_chat_content,
                EmotionHelper.replaceEmotion(helper.itemView.context, SpannableStringBuilder(item))
            )

    }


}
