/*
 * Keeps at most one loading dialog for the fan-group screens, held in a shared object until
 * dismiss drops it.
 */
package com.example.module_fangroup.dialog

import android.app.Activity
import com.galmeto.base.LoadDialog

/** The one loading dialog of the fan-group screens. */
object FanLoadingDialog {
    private var dialog: LoadDialog? = null

    fun show(activity: Activity) {
        // Closing the previous dialog first keeps two from stacking when show is called twice.
        dismiss()
        dialog = LoadDialog(activity).apply { showOnce(null) }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
