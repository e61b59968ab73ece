/*
 * A TextView that measures foreground time only after its owner adds it as an observer to a
 * Lifecycle. Time runs from each resume to the next pause and is added to a per-uid total.
 * Visibility is decided at each pause. The total lives only in this view's memory.
 */
package com.hapi.addiction

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * The anti-addiction reminder: counts the time the screen is in use for the signed-in user and
 * shows the reminder once a day's limit (40 minutes) is passed.
 */
class PreventAddictionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs),
    LifecycleObserver {
    private var uid = ""
    private var resumedAt = 0L
    private var usedMillis = 0L

    init {
        text = "您今日使用时间已较长，请注意休息"
        visibility = GONE
    }

    fun setUid(uid: String) {
        // Setting the same uid again keeps the total; a different uid starts it from zero.
        if (uid != this.uid) usedMillis = 0
        this.uid = uid
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumedAt = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        usedMillis += System.currentTimeMillis() - resumedAt
        // The limit is 40 × 60 × 1000 = 2,400,000 ms. For example, sessions of 30 and then 15
        // minutes give 45 minutes at the second pause, so the text shows.
        visibility = if (usedMillis > 40 * 60 * 1000L) VISIBLE else GONE
    }
}
