/*
 * Centred, cancellable dialog. Each of the two choices passes its status to defaultListener, then
 * closes the dialog. Cancel only closes it.
 */
package com.galmeto.moudule.user.dialog

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R

/**
 * Choice between online (1) and invisible (0); the choice goes to the default listener as an Int.
 */
class OnlineChooseDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_online_choose

    override fun init() {
        requireView().findViewById<View>(R.id.tvOnline).setOnClickListener { choose(1) }
        requireView().findViewById<View>(R.id.tvInvisible).setOnClickListener { choose(0) }
        requireView().findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    private fun choose(status: Int) {
        // The listener is told before dismissing; with no listener set, the choice is lost but the
        // dialog still closes.
        defaultListener?.onDialogPositiveClick(this, status)
        dismiss()
    }
}
