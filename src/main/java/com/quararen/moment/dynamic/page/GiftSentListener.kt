/*
 * Reacts to a confirmed gift dialog for one video by raising its gift count, starting the
 * fragment's outgoing-gift animation for the gift's bean and passing the video to the callback.
 */
package com.quararen.moment.dynamic.page

import androidx.fragment.app.DialogFragment

import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

class GiftSentListener(
    private val video: MomentVideo,
    private val fragment: MomentVideoFragment,
    private val callback: (MomentVideo) -> Unit
) : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap> {

    override fun onDialogPositiveClick(dialog: DialogFragment, model: OutGiftWrap) {
        // The count is changed on the same object that the callback receives.
        video.gift_num += 1
        fragment.outGiftAniHelper.onNewAnima(model.bean)
        callback(video)
    }
}
