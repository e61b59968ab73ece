/*
 * FrameLayout overlay for an inline video that remembers the moment it belongs to.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.example.basebean.bean.MomentModel

/** The controls over a moment's inline video: the play mark and the moment it plays. */
class DyVideoCtronller(context: Context) : FrameLayout(context) {
    private var moment: MomentModel? = null

    init {
        // A single full-size centred text glyph serves as the play mark; -1 in both LayoutParams
        // slots means MATCH_PARENT.
        addView(TextView(context).apply { text = "▶"; gravity = Gravity.CENTER }, LayoutParams(-1, -1))
    }

    fun setMoment(moment: MomentModel) {
        this.moment = moment
    }
}
