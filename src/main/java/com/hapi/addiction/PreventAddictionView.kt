package com.hapi.addiction

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleObserver

/**
 * The youth-protection notice of a page, for the signed-in user's id; it stays hidden while no
 * notice is due.
 */
class PreventAddictionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), LifecycleObserver {
    private var uid: String? = null

    init {
        visibility = GONE
    }

    fun setUid(uid: String) {
        this.uid = uid
    }
}
