/*
 * Holds one shared dialog with a fixed layout and no setup. getInstance creates it on the first
 * call and returns that same object on every later call.
 */
package com.talbevia.live.dialog

import com.talbevia.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class AnchorTimeOutDialog : BaseDialogFragment() {

    companion object {

        private var instance: AnchorTimeOutDialog? = null

        private fun getOrCreateInstance(): AnchorTimeOutDialog? {
            if(instance == null) {
                instance = AnchorTimeOutDialog()
            }
            return instance
        }

        fun getInstance() = getOrCreateInstance()!!
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_anchor_timeout

    override fun init() {

    }
}
