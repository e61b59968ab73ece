/*
 * The constructor makes the dialog non-cancelable and centred; once the view exists, init fills
 * the three texts from overridable resource ids and wires the two buttons. Agree writes the
 * consent, dismisses and then answers, while disagree only answers, and subclasses change that
 * through onDisagree.
 */
package com.galmeto.biz.login

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.ut.SpUtil

/**
 * The privacy agreement asked on the first start. Agree stores the consent that the splash
 * screen reads ("protocolConfig" / "isReadProtocol") and answers positive; disagree answers
 * negative and leaves this dialog up.
 */
open class ProtocolTipDialog : BaseDialogFragment() {

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_protocol_tip

    /**
     * These are read in init, after construction; reading them in the init block would see a
     * subclass's overrides before they are set.
     */
    protected open val titleRes = R.string.protocol_title
    protected open val contentRes = R.string.protocol_content
    protected open val disagreeRes = R.string.protocol_disagree

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTitle).setText(titleRes)
        root.findViewById<TextView>(R.id.tvContent).setText(contentRes)
        root.findViewById<TextView>(R.id.tvDisagree).setText(disagreeRes)
        root.findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            // The consent is stored before the answer, so the listener can already read it.
            SpUtil.getInstance("protocolConfig").putBoolean("isReadProtocol", true)
            dismiss()
            defaultListener?.onDialogPositiveClick(this, true)
        }
        root.findViewById<TextView>(R.id.tvDisagree).setOnClickListener { onDisagree() }
    }

    protected open fun onDisagree() {
        defaultListener?.onDialogNegativeClick(this, false)
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        /** The listener of the answer. */
        fun setListener(listener: BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /** Builds the dialog. */
        fun build(): ProtocolTipDialog = ProtocolTipDialog().also { it.setDefaultListener(listener) }
    }
}
