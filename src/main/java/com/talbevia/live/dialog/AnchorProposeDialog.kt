/*
 * Recommends anchors pushed to a new user and lets the user enter one of their rooms. init loads
 * the anchors asynchronously, and showAnchorList then fills three slots, stores the list in
 * liveList and wires the slot and random taps to checkAndEnter. checkAndEnter sends managers
 * straight to fetchEntenModel with secret "1", while other users first get a blacklist query. A
 * zero count leads to a password prompt for secret rooms or a fetch with an empty secret, and any
 * other count shows a prohibit tip. A fetched EntenModel goes to openViewerRoom, and each tap also
 * reports a click type through recordClickFunction.
 */
package com.talbevia.live.dialog

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SquareRoundImageView

/**
 * Offers up to three recommended anchors and a random pick. It is not cancelable, so it closes
 * only through the close button or a successful room navigation.
 */
class AnchorProposeDialog : BaseDialogFragment() {
    /**
     * This stays empty until showAnchorList runs, and the click handlers index into it by slot
     * position.
     */
    var liveList: List<LiveModel> = ArrayList()

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    companion object {

        /**
         * The dialog takes no arguments, and all its content comes from the network in init.
         */
        fun newInstance() = AnchorProposeDialog()

        private fun onCloseClick(anchorProposeDialog: AnchorProposeDialog, view: View?) {
            anchorProposeDialog.dismiss()
        }

        /**
         * For secret rooms, the model's stream URL is replaced by the one returned with the enter
         * data before the room opens.
         */
        private fun onEntenFetched(liveModel: LiveModel, anchorProposeDialog: AnchorProposeDialog, data: EntenModel) {
            if(liveModel.isSecret) {
                liveModel.steamurl = (data?.steamurl)
            }
            anchorProposeDialog.openViewerRoom(HomeSubPageViewModel.EnterRoomWrap(liveModel, data))
        }

        /**
         * A toast appears only when getErrMsg returns a message, and the dialog stays open.
         */
        private fun onEntenError(anchorProposeDialog: AnchorProposeDialog, throwable: Throwable) {
            Utility.getErrMsg(throwable.message)?.asToast(
                    anchorProposeDialog.context)
        }

        /**
         * A count of zero lets the user in. Any other count shows the prohibit tip instead of
         * entering.
         */
        private fun onBlacklistResult(liveModel: LiveModel, anchorProposeDialog: AnchorProposeDialog, result: CommonListResult) {
            if (result.countNum == 0) {
                if (liveModel.isSecret) {
                    anchorProposeDialog.showSecretDialog(liveModel)
                } else {
                    // Non-secret rooms are fetched with an empty secret, and managers use "1"
                    // instead.
                    anchorProposeDialog.fetchEntenModel(liveModel, "")
                }
            } else {
                anchorProposeDialog.showProhibitTip()
            }
        }

        private fun onBlacklistError(throwable: Throwable) {
            throwable?.printStackTrace()
            Utility.getErrMsg(throwable.message)?.asToast()
        }

        /**
         * A null list leaves the slots on their layout defaults and liveList empty, and no tap
         * listeners are set.
         */
        private fun onNewUserAnchors(anchorProposeDialog: AnchorProposeDialog, anchors: List<LiveModel>?) {
            anchors?.let {
                anchorProposeDialog.showAnchorList(it)
            }
        }

        /**
         * A failed load is only printed, so the dialog stays open with default slots and only the
         * close button works.
         */
        private fun onNewUserAnchorsError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        private fun onFirstAnchorClick(anchorProposeDialog: AnchorProposeDialog, view: View?) {
            // Like the other slots, the dialog stays open until openViewerRoom's navigation
            // succeeds, so the checks' prompts still have a fragment manager. An empty slot enters
            // nothing.
            anchorProposeDialog.liveList.getOrNull(0)?.let { anchorProposeDialog.checkAndEnter(it) }
            // The click is reported even when the slot is empty or entry stops early.
            anchorProposeDialog.recordClickFunction("cyc", "1")
        }

        private fun onSecondAnchorClick(anchorProposeDialog: AnchorProposeDialog, view: View?) {
            anchorProposeDialog.liveList.getOrNull(1)?.let { anchorProposeDialog.checkAndEnter(it) }
            anchorProposeDialog.recordClickFunction("kyk", "1")
        }

        private fun onThirdAnchorClick(anchorProposeDialog: AnchorProposeDialog, view: View?) {
            anchorProposeDialog.liveList.getOrNull(2)?.let { anchorProposeDialog.checkAndEnter(it) }
            anchorProposeDialog.recordClickFunction("liaoll", "1")
        }

        // 随机进入列表中的一个主播房间
        private fun onRandomAnchorClick(anchorProposeDialog: AnchorProposeDialog, view: View?) {
            // Math.random() is in [0, 1), so the index runs from 0 to size - 1. For example, 0.7 *
            // 3 = 2.1 gives 2. An empty liveList enters nothing.
            var randomIndex = (Math.random() * anchorProposeDialog.liveList.size).toInt()
            anchorProposeDialog.liveList.getOrNull(randomIndex)?.let { anchorProposeDialog.checkAndEnter(it) }
            // This is reported even when liveList is empty and nothing is entered.
            anchorProposeDialog.recordClickFunction("fxsy", "1")
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_anchorpropose

    override fun init() {
        this.let { anchorProposeDialog ->
            view?.findViewById<ImageView>(R.id.img_dialog_close)!!.setOnClickListener {
                onCloseClick(anchorProposeDialog, it)
            }
        }

        // The anchors arrive later through onNewUserAnchors. Meanwhile a "visit" report is sent
        // and its result ignored, and the !! throws if there is no login model.
        loadNewUserAnchors()
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).xrtjAndFirstEnter(UserInfoManager.getLoginModel()!!.uid.toString(), 1, "visit").subscribe()
    }

    fun checkAndEnter(liveModel: LiveModel) {
        // A model without createTime is skipped before the click report, so such taps send no
        // "click" report here.
        if(TextUtils.isEmpty(liveModel.createTime)){
            return
        }

        // This is fire-and-forget: the result and any error are not handled.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).xrtjAndFirstEnter(UserInfoManager.getLoginModel()!!.uid.toString(), 1, "click").subscribe()


        // With no user info, entry stops after the click report has been sent.
        var currentUser = UserInfoManager.getUserInfo() ?: return

        // Managers skip the blacklist check and enter with secret "1", even for secret rooms.
        if (currentUser.isManager) {
            fetchEntenModel(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }

    /**
     * The secret is "1" for managers, "" for non-secret rooms, or the string the user typed into
     * SecretDialog.
     */
    fun fetchEntenModel(liveModel: LiveModel, secret: String) {

        ReposityManager.getInstance()
                .getReposity(LiveReposity::class.java)
                .getEntenModel(liveModel.host.uid,liveModel.avRoomId,secret,UserInfoManager.getUserId())
                .subscribe(
                        {
                            onEntenFetched(liveModel,this@AnchorProposeDialog,it)
                        },
                        {
                            onEntenError(this@AnchorProposeDialog,it)
                        }
                )
    }

    fun openViewerRoom(detail: HomeSubPageViewModel.EnterRoomWrap) {
        // The room list passed as ROOM_LIST holds just this one room.
        var roomList = ArrayList<LiveModel?>()
        roomList.add(detail.liveModel)
        val postcard : Postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", detail.liveModel)
                .withSerializable("entenModel", detail.entenModel)
                .withSerializable("fromType", "rm")
                .withSerializable("ROOM_LIST", roomList)
        // The dialog is dismissed only after navigation succeeds. An error is only logged, so the
        // user can tap again.
        PRouter.navigateWithCallback(context, postcard, object : PRouterCallBack {
            override fun onSuccess() {
                this@AnchorProposeDialog.dismiss()
            }
            override fun onError(type: PRouterCallBack.TYPE?, message: String?) {
                LogUtil.e(message)
            }
        })
    }

    /**
     * This runs the host's "blacklist" search with the current user's id, and onBlacklistResult
     * reads the result's countNum.
     */
    private fun checkBlacklist(liveModel: LiveModel) {

        ReposityManager.getInstance()
                .getReposity(LiveReposity::class.java)
                .getGroupManage(0,liveModel.host.uid,liveModel.host.uid,"blacklist","search",UserInfoManager.getUserId())
                .subscribe(
                        {
                            onBlacklistResult(liveModel,this@AnchorProposeDialog,it)
                        },

                        {
                            onBlacklistError(it)
                        }
                )
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        // Without a fragment manager, no prompt is shown and entry stops.
        fragmentManager?.let {
            SecretDialog().apply {
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // Only a String result is used as the secret, and any other value is
                        // ignored.
                        if (any is String) {
                            fetchEntenModel(liveModel,any)
                        }
                    }
                })
            }.show(it)
        }
    }

    private fun showProhibitTip() {
        // The tip has no cancel button, and nothing is shown without a fragment manager.
        fragmentManager?.let {
            CommonTipDialog
                    .TipBuild()
                    .setTittle(getString(R.string.dailog_prohibit_goin))
                    .setContent(getString(R.string.dialog_content_prohibit_goin))
                    .isNeedCancelBtn(false)
                    .build()
                    .show(it)
        }
    }

    /**
     * 记录点击数据
     */
    private fun recordClickFunction(type: String, statue: String) {
        // This is fire-and-forget: the result and any error are not handled.
        ReposityManager.getInstance()
                .getReposity(LiveReposity::class.java)
                .addClickFunctionNum(UserInfoManager.getUserId(), type, statue)
                .subscribe()
    }

    /**
     * 加载新用户推送的主播
     */
    private fun loadNewUserAnchors() {
        // Success goes to onNewUserAnchors, which fills the slots, and failure is only printed.
        ReposityManager.getInstance()
                .getReposity(LiveReposity::class.java)
                .getNewUserAnchorPush(UserInfoManager.getUserId())
                .subscribe(
                        {
                            onNewUserAnchors(this@AnchorProposeDialog,it)
                        },
                        {
                            onNewUserAnchorsError(it)
                        }
                )
    }

    /**
     * 显示列表中的主播
     */
    private fun showAnchorList(list: List<LiveModel>) {
        // Slot positions 0, 1 and 2 match the liveList indexes used by the first, second and third
        // click handlers.
        val imgs : Array<SquareRoundImageView?> = arrayOfNulls(3)
        imgs[0] = view?.findViewById(R.id.sqImag_look_c)
        imgs[1] = view?.findViewById(R.id.sqImag_look_l)
        imgs[2] = view?.findViewById(R.id.sqImag_look_liao)
        val texts : Array<TextView?> = arrayOfNulls(3)
        texts[0] = view?.findViewById(R.id.sqImag_tv_c)
        texts[1] = view?.findViewById(R.id.sqImag_tv_l)
        texts[2] = view?.findViewById(R.id.sqImag_tv_liao)
        liveList = list
        var index = 0
        // With fewer than three entries, the remaining slots keep their layout defaults, and a tap
        // on one enters nothing.
        list.forEach {
            texts[index]!!.text = it.host.username
            // Covers are cached on disk, and the default square image shows while loading and on
            // failure.
            ImageLoader.with(context).load(it?.cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(imgs[index])
            index ++
        }
        // Listeners go on the name text views, not the images, and are set only once the list
        // arrives.
        this.let { anchorProposeDialog ->   view?.findViewById<TextView>(R.id.sqImag_tv_c)!!.setOnClickListener {
            onFirstAnchorClick(anchorProposeDialog, it)
        }
        }

        this.let { anchorProposeDialog ->  view?.findViewById<TextView>(R.id.sqImag_tv_l)!!.setOnClickListener {
            onSecondAnchorClick(anchorProposeDialog, it)
        }
        }

        this.let { anchorProposeDialog -> view?.findViewById<TextView>(R.id.sqImag_tv_liao)!!.setOnClickListener {
            onThirdAnchorClick(anchorProposeDialog, it)
        }
        }

        // The random button is also wired only here, so it does nothing until anchors load.
        this.let { anchorProposeDialog ->  view?.findViewById<ImageView>(R.id.img_randomroom)!!.setOnClickListener {
            onRandomAnchorClick(anchorProposeDialog, it)
        }
        }
    }
}
