/*
 * Shows an invitation card for a given live room's host and, when the user agrees, runs the entry
 * checks before opening the viewer room. The agree button calls enterRoom. Managers go straight to
 * requestEntenModel with the secret "1". Everyone else goes through checkBlacklist, which leads to
 * the password prompt for secret rooms or to requestEntenModel with an empty secret for open ones.
 * A successful request hands off to openLiveRoom, and the dialog dismisses itself only after
 * routing succeeds.
 */
package com.talbevia.live.dialog

import android.os.Bundle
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
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility

class InviteFriendRoomDialog : BaseDialogFragment() {

    /**
     * Must be set before the dialog is shown, because init dereferences it with !! and throws on
     * null. It is kept in the saved state, so a dialog the system recreates has it again.
     */
    var liveModel: LiveModel? = null

    /**
     * Runs at construction, before any lifecycle callback, so every instance is centred and
     * cancelable.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites liveModel only when a saved copy exists, so a value the caller set on a fresh
        // dialog is kept.
        savedInstanceState?.getParcelable<LiveModel>("liveModel")?.let { liveModel = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If liveModel was never set, null is stored, and onCreate then leaves the field
        // untouched.
        outState.putParcelable("liveModel", liveModel)
    }

    override fun getViewLayoutId() = R.layout.dialog_friend

    /**
     * Avatar and name come from liveModel's host; the click handler reads liveModel again at tap
     * time, not at bind time.
     */
    override fun init() {
        ImageLoader.with(context)
            .load(liveModel!!.host.avatar)
            .into(view?.findViewById<View>(R.id.rivAvatar))
        view!!.findViewById<TextView>(R.id.tvName).text = liveModel!!.host.username
        view!!.findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            enterRoom(liveModel!!)
        }
    }

    fun enterRoom(liveModel: LiveModel) {
        // A model with an empty or null createTime is dropped silently: no request, toast or
        // dismiss.
        if (TextUtils.isEmpty(liveModel.createTime)) {
            return
        }
        // Without a logged-in user the flow also ends silently.
        val loginModel = UserInfoManager.getUserInfo() ?: return
        if (loginModel.isManager) {
            // Managers skip the blacklist lookup and send the fixed secret "1" instead of a typed
            // password.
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
        // On success for a secret room, the stream URL returned for this secret replaces the
        // model's steamurl before wrapping; open rooms keep their own URL. On failure a toast
        // appears only when getErrMsg yields non-null text.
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


    private fun checkBlacklist(liveModel: LiveModel) {
        // Searches the host's blacklist for the current user. A countNum of 0 lets entry continue;
        // any other count, such as 1, shows the prohibited notice and sends no entry request.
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
        // The viewer room receives a one-item ROOM_LIST holding only this room, plus the fixed
        // fromType "jy".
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
                // Routing failures are only logged, so the dialog stays open and the user can tap
                // agree again.
                override fun onError(type: PRouterCallBack.TYPE?, errorMessage: String?) {
                    LogUtil.e(errorMessage)
                }

                override fun onSuccess() {
                    // Dismissal waits for navigation to succeed, so a failed route never closes
                    // the invitation.
                    dismiss()
                }
            }
        )
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        // When the dialog is detached from its fragment manager, the password prompt is skipped
        // and nothing else happens.
        val fragmentManager = fragmentManager ?: return
        val secretDialog = SecretDialog()
        secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // Each positive click that carries a String sends its own request, with that text
                // as the secret.
                if (any is String) {
                    requestEntenModel(liveModel, any)
                }
            }
        })
        secretDialog.show(fragmentManager)
    }

    private fun showProhibitedDialog() {
        // The notice has no cancel button and is shown only while a fragment manager is available.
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
