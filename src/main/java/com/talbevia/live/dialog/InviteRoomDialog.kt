/*
 * Shows an invitation from the inviter stored in the logged-in user's jyInviteInfo. On agree, it
 * asks the server for that inviter's live room before trying to enter. An offline flag ends things
 * with a toast and a dismiss. A returned room with a host goes through enterRoom, which either
 * sends managers straight to requestEntenModel with "1" or runs the blacklist search first. From
 * there, secret rooms go through the password prompt and open rooms make a direct request. Success
 * ends in openLiveRoom, which dismisses the dialog only once routing succeeds.
 */
package com.talbevia.live.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility

class InviteRoomDialog : BaseDialogFragment() {

    /**
     * Runs at construction, so every instance is centred and cancelable before it is shown.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_invite

    override fun init() {
        // A login model must exist when the view is built; with none, the !! throws.
        val loginModel = UserInfoManager.getLoginModel()!!
        val inviteInfo = loginModel.jyInviteInfo
        ImageLoader.with(context)
            .load(inviteInfo.avatar)
            .into(view?.findViewById<View>(R.id.rivAvatar))
        view!!.findViewById<TextView>(R.id.tvName).text = inviteInfo.nickname
        view!!.findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            // An is_jylive of 0 counts as the host being off air: a toast, a dismiss and no
            // network call.
            if (inviteInfo.is_jylive == 0) {
                ToastUtil.show(context, "主播已下播")
                dismiss()
            } else {
                // 如果是直接接听邀请，需要判断直播间存不存在
                ReposityManager.getInstance()
                    .getReposity(UserReposity::class.java)
                    .enterlive(inviteInfo.auid.toInt())
                    .subscribe({
                        // The fallback runs only when the response or its host is null, because
                        // enterRoom returns Unit; that path toasts and leaves the dialog open.
                        it?.host?.let { _ ->
                            enterRoom(it)
                        } ?: let {
                            ToastUtil.show(context, "直播已结束")
                        }

                    }, {
                        // Shows the raw throwable message, unlike the other error paths, which go
                        // through Utility.getErrMsg.
                        ToastUtil.show(context, it.message)
                    })
            }
        }
    }

    /**
     * Models without a createTime, and calls with no logged-in user, end here without any
     * feedback.
     */
    fun enterRoom(liveModel: LiveModel) {
        if (TextUtils.isEmpty(liveModel.createTime)) {
            return
        }
        val loginModel = UserInfoManager.getUserInfo() ?: return
        if (loginModel.isManager) {
            // Managers bypass the blacklist search and use the fixed secret "1".
            requestEntenModel(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }

    /**
     * 秘密房间密码验证
     */
    fun requestEntenModel(
        liveModel: LiveModel,
        secret: String
    ) {
        // For secret rooms, the stream URL from the server replaces the model's steamurl, so the
        // room plays the URL that matches the accepted secret.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId())
            .subscribe({
                if (liveModel.isSecret) {
                    liveModel.steamurl = it.getSteamurl()
                }
                openLiveRoom(HomeSubPageViewModel.EnterRoomWrap(liveModel, it))
            }, {
                Utility.getErrMsg(it.message)?.asToast(context)
            })
    }


    /**
     * Looks the current user up in the host's blacklist. Zero matches continue to the password
     * prompt or a direct request; any match shows the prohibited notice instead.
     */
    private fun checkBlacklist(liveModel: LiveModel) {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId())
            .subscribe({
                if (it.countNum == 0) {
                    if (liveModel.isSecret) {
                        showSecretDialog(liveModel)
                    } else {
                        requestEntenModel(liveModel, "")
                    }
                } else {
                    showProhibitedDialog()
                }
            }, {
                // The error is printed and told; the dialog stays open.
                it.printStackTrace()
                Utility.getErrMsg(it.message)?.asToast(context)
            })
    }

    /**
     * 打开直播间
     */
    fun openLiveRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // The viewer room gets a ROOM_LIST containing just this one room.
        val roomList = ArrayList<LiveModel>()
        roomList.add(data.liveModel)
        PRouter.navigate(
            context, ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", "jy")
                .withSerializable("ROOM_LIST", roomList),
            object : PRouterCallBack {
                // A routing error is only logged; the invitation stays up for another try.
                override fun onError(type: PRouterCallBack.TYPE?, errorMessage: String) {
                    LogUtil.e(errorMessage)
                }

                // Closing waits for successful navigation.
                override fun onSuccess() {
                    dismiss()
                }
            }
        )
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        // With no fragment manager the prompt is not shown and entry stops here.
        val fragmentManager = fragmentManager ?: return
        val secretDialog = SecretDialog()
        secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // Only a String payload is used as the secret; each confirmation starts a new
                // entry request.
                if (any is String) {
                    requestEntenModel(liveModel, any)
                }
            }
        })
        secretDialog.show(fragmentManager)
    }

    private fun showProhibitedDialog() {
        // The notice has no cancel button and is skipped when the dialog is detached.
        fragmentManager?.let {
            CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(it)
        }
    }
}
