/*
 * Puts a temporary centered gift mark over the container for each new animation and tracks the
 * marks it added. When the lifecycle it observes reaches ON_DESTROY, any marks still showing are
 * removed.
 */
package com.galmeto.base.helper

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Plays a sent gift's animation over a container: a gift mark that shows for a moment and goes.
 * Pending marks are cleared when the owner is destroyed.
 */
class OutGiftAniHelper(private val container: ViewGroup) : LifecycleObserver {
    private val shown = ArrayList<TextView>()

    fun onNewAnima(bean: Any?) {
        val mark = TextView(container.context).apply {
            text = "🎁"
            textSize = 48f
            gravity = Gravity.CENTER
        }
        shown.add(mark)
        // -1 is MATCH_PARENT, so the mark covers the container with its text in the middle; it is
        // removed 1500 ms later.
        container.addView(mark, FrameLayout.LayoutParams(-1, -1))
        mark.postDelayed({ remove(mark) }, 1500)
    }

    private fun remove(mark: TextView) {
        shown.remove(mark)
        container.removeView(mark)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Copied first because remove changes shown during the loop.
        ArrayList(shown).forEach { remove(it) }
    }
}
