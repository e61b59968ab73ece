/*
 * with wraps a FragmentActivity, and showUpdate builds a CommonTipDialog from the model, shows it
 * on that activity's fragment manager and, on confirm, opens the model's address in a viewing app.
 */
package com.galmeto.bzupdate

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * Tells the user about a newer version; confirming opens its download address. A required update
 * has no cancel button.
 */
class UpdateHelper private constructor(private val activity: FragmentActivity) {

    fun showUpdate(model: UpdateModel, fromSetting: Boolean) {
        // force removes the cancel button, and a null content shows an empty body.
        CommonTipDialog.TipBuild()
            .setTittle("发现新版本")
            .setContent(model.content ?: "")
            .isNeedCancelBtn(!model.force)
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // The address is parsed as given and handed to ACTION_VIEW, so any app that
                    // can view it may open it.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
                }
            })
            .build()
            .show(activity.supportFragmentManager)
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity, authority: String) = UpdateHelper(activity)
    }
}
