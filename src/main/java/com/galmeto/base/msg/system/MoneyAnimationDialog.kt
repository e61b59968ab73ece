/*
 * A plain Dialog whose content is one centered TextView built in code.
 */
package com.galmeto.base.msg.system

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/** A short popup over the screen telling the money the user just received; a tap closes it. */
class MoneyAnimationDialog(activity: Activity?, cancelable: Boolean, contents: String) : Dialog(activity!!) {
    /**
     * The activity must not be null, or the constructor's !! throws. A tap closes the dialog even
     * when cancelable is false, since that only blocks back presses and outside touches.
     */
    init {
        setCancelable(cancelable)
        setContentView(TextView(context).apply {
            text = contents
            textSize = 20f
            setTextColor(Color.rgb(0xFF, 0x5F, 0x72))
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            setOnClickListener { dismiss() }
        })
    }
}
