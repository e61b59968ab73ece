/*
 * Shows the leave option and a cancel as a dialog fragment; only the leave tap reaches the base
 * class's defaultListener.
 */
package com.example.module_fangroup.dialog

import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** The row's "more" menu: leave the fan group (positive) or cancel. */
class GoOutOneDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_fan_go_out

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tv_go_out).setOnClickListener {
            // The dialog closes before the listener hears the positive answer with true.
            dismiss()
            defaultListener?.onDialogPositiveClick(this, true)
        }
        // Cancel only closes, with no listener call.
        root.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
