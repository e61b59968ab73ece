/*
 * The layout dialog_win_maotai is shown centred and cancelable, and the close icon set up in init
 * dismisses it.
 */
package com.galmeto.live.room.maotai.dialog

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

/** The winners list of the Maotai prize draw, opened from the draw's phone dialog. */
class WinMaotaiDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_win_maotai

    override fun init() {
        requireView().findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
    }
}
