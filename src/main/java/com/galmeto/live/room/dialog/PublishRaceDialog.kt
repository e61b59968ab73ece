/*
 * A centred, cancelable dialog built from dialog_publish_race, where init, which runs once the
 * view exists, makes the close icon dismiss it.
 */
package com.galmeto.live.room.dialog

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

/** The form for starting a race in the live room, opened from the race dialog. */
class PublishRaceDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_publish_race

    override fun init() {
        requireView().findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
    }
}
