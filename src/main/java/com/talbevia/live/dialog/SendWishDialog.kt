/*
 * Shows the dialog_send_wish layout in a centred, cancelable dialog; init binds no data or
 * listeners, so the layout appears as it is.
 */
package com.talbevia.live.dialog

import com.talbevia.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class SendWishDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_send_wish

    override fun init() {
    }
}
