/*
 * Reuses the parent's layout and agree handling, changing only the three texts and the disagree
 * step.
 */
package com.galmeto.biz.login

import com.galmeto.base.R

/**
 * Asked when the user refuses the privacy agreement: agree stores the consent like the first
 * dialog; refusing again closes this dialog and leaves the first one.
 */
class ProtocolAgainTipDialog : ProtocolTipDialog() {
    override val titleRes = R.string.protocol_again_title
    override val contentRes = R.string.protocol_again_content
    override val disagreeRes = R.string.protocol_again_disagree

    override fun onDisagree() {
        // Dismissing first means the negative answer, carrying this dialog and false, arrives
        // after it has closed.
        dismiss()
        super.onDisagree()
    }

    /**
     * build hands the stored listener to the dialog, which is null when setListener was never
     * called.
     */
    class TipBuild {
        private var listener: BaseDialogListener? = null

        /** The listener of the answer. */
        fun setListener(listener: BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /** Builds the dialog. */
        fun build(): ProtocolAgainTipDialog = ProtocolAgainTipDialog().also { it.setDefaultListener(listener) }
    }
}
