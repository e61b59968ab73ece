/*
 * Builds a tip dialog through newInstance or TipBuild. Both only set fields, which init reads when
 * the view is created, so values set after showing do not appear.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A title, a message and a confirm button, with an optional cancel button. Confirm answers
 * positive, cancel negative; both close the dialog.
 */
class CommonTipDialog : BaseDialogFragment() {
    private var title: String? = null
    private var content: String? = null
    private var needCancel = true
    private var button: String? = null

    /**
     * Every instance is non-cancelable and centered, so only the two buttons close it.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_protocol_tip

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTitle).text = title
        root.findViewById<TextView>(R.id.tvContent).text = content
        val cancel = root.findViewById<TextView>(R.id.tvDisagree)
        cancel.setText(R.string.tip_cancel)
        // needCancel defaults to true, so the cancel button shows unless a caller turns it off.
        cancel.visibility = if (needCancel) View.VISIBLE else View.GONE
        cancel.setOnClickListener {
            // Both buttons dismiss the dialog before telling the listener.
            dismiss()
            defaultListener?.onDialogNegativeClick(this, false)
        }
        val confirm = root.findViewById<TextView>(R.id.tvAgree)
        // Without a custom label the confirm button shows the shared confirm string; TipBuild has
        // no setter for the label, so its dialogs always use that string.
        confirm.text = button ?: getString(R.string.tip_confirm)
        confirm.setOnClickListener {
            dismiss()
            defaultListener?.onDialogPositiveClick(this, true)
        }
    }

    class TipBuild {
        private val dialog = CommonTipDialog()

        fun setTittle(title: String): TipBuild = apply { dialog.title = title }

        fun setContent(content: String): TipBuild = apply { dialog.content = content }

        fun isNeedCancelBtn(need: Boolean): TipBuild = apply { dialog.needCancel = need }

        fun setListener(listener: BaseDialogListener): TipBuild = apply { dialog.setDefaultListener(listener) }

        fun build(): CommonTipDialog = dialog
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, content: String, needCancel: Boolean, button: String): CommonTipDialog =
            CommonTipDialog().also {
                it.title = title
                it.content = content
                it.needCancel = needCancel
                it.button = button
            }
    }
}
