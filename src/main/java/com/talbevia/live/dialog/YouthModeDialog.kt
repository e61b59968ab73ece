/*
 * Reuses the protocol tip layout with its texts replaced: tvDisagree becomes the button to the
 * youth-mode screen and tvAgree the "got it" button. Each button dismisses the dialog first, and
 * only "got it" calls the listener. The companion keeps one dialog for callers until it has been
 * added.
 */
package com.talbevia.live.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.prouter.PRouter
import com.talbevia.live.R

/**
 * The daily youth-mode reminder. "Got it" closes it and tells the listener; the other button opens
 * the youth-mode settings.
 */
class YouthModeDialog : BaseDialogFragment() {
    interface ClickDismiss {
        fun onClickDismiss()
    }

    private var clickDismiss: ClickDismiss? = null

    init {
        // The dialog cannot be cancelled, so one of its two buttons closes it.
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    fun setClickDismiss(clickDismiss: ClickDismiss) {
        this.clickDismiss = clickDismiss
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_protocol_tip

    override fun init() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTitle).setText(R.string.youth_title)
        root.findViewById<TextView>(R.id.tvContent).setText(R.string.youth_content)
        root.findViewById<TextView>(R.id.tvDisagree).apply {
            setText(R.string.youth_open)
            setOnClickListener {
                dismiss()
                PRouter.openUrl(context, "/Youth/YouthModeActivity")
            }
        }
        root.findViewById<TextView>(R.id.tvAgree).apply {
            setText(R.string.youth_known)
            setOnClickListener {
                dismiss()
                clickDismiss?.onClickDismiss()
            }
        }
    }

    companion object {
        private var instance: YouthModeDialog? = null

        /** The reminder being set up; a new one once the last is on a screen. */
        @JvmStatic
        fun getInstance(): YouthModeDialog = instance?.takeIf { !it.isAdded } ?: YouthModeDialog().also { instance = it }
    }
}
