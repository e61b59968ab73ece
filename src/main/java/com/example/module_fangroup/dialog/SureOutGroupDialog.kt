/*
 * Reuses the protocol tip layout as a confirm dialog: the title comes from the constructor, the
 * content line is hidden, and the two buttons are relabelled as cancel and confirm.
 */
package com.example.module_fangroup.dialog

import android.view.View
import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/** Asks to confirm leaving: confirm is positive, cancel goes to the listener's onDismiss. */
class SureOutGroupDialog(private val title: String) : BaseDialogFragment() {
    /**
     * Its own listener, apart from the base class's defaultListener; while it is unset neither
     * button does anything.
     */
    private var mDefaultListener: BaseDialogListener? = null

    fun setMDefaultListener(listener: BaseDialogListener) {
        mDefaultListener = listener
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_protocol_tip

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTitle).text = title
        root.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        root.findViewById<TextView>(R.id.tvDisagree).apply {
            setText(R.string.tip_cancel)
            // Neither button dismisses the dialog here, so the listener must close it.
            setOnClickListener { mDefaultListener?.onDismiss(this@SureOutGroupDialog, false) }
        }
        root.findViewById<TextView>(R.id.tvAgree).apply {
            setText(R.string.tip_confirm)
            setOnClickListener { mDefaultListener?.onDialogPositiveClick(this@SureOutGroupDialog, true) }
        }
    }
}
