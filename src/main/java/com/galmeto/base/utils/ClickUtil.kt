/*
 * Wraps a view's click listener so that clicks within interval ms of the last accepted click are
 * dropped, on any view that uses it, since the timestamp is shared.
 */
package com.galmeto.base.utils

import android.view.View

var lastTime = 0L

/**防止重复点击   单位毫秒*/
fun View.clickNoRepeat(interval: Long = 400L, onClick: (view: View) -> Unit) {
    setOnClickListener {
        val current = System.currentTimeMillis()
        if (lastTime != 0L) {
            if (current - lastTime < interval) {
                return@setOnClickListener
            }
        }
        lastTime = current
        onClick(it)
    }
}
