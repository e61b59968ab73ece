/*
 * Asks for the live list under the signed-in user's id and shows a tip dialog when one of the
 * rooms is hosted by that user.
 */
package com.galmeto.base.helper

import androidx.fragment.app.FragmentActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil

/**
 * At start, tells a host whose own room is still listed as live (left without closing it) that it
 * is still on air.
 */
class RoomStartCheckHelper(private val activity: FragmentActivity) {
    fun check() {
        // When signed out, the id is "0".
        val uid = UserInfoManager.getUserId().toString()
        ReposityManager.getInstance().getReposity(LiveReposity::class.java).liveList(uid, "rm")
            .subscribe({ rooms ->
                if (rooms.any { it.host?.uid == uid } && !activity.isFinishing) {
                    CommonTipDialog.TipBuild().setTittle("提示").setContent("您的直播间仍在直播中")
                        .isNeedCancelBtn(false).build().show(activity.supportFragmentManager)
                }
            }, { LogUtil.e(it.message) })
    }
}
