/*
 * Shows a seconds countdown in a text view, driven by one ValueAnimator that runs from
 * totalSeconds down to 0. The update listener rewrites the text only when the whole-second value
 * changes. The end listener calls the finish listener only if the view was still running. start,
 * pause, resume and cancel keep the running flag in step with the animator, which is how a cancel
 * is told apart from a natural end; release drops the animator, and start builds a new one.
 */
package com.talbevia.live.activity.splash

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class CountDownNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
    ) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyle) {

    private var totalSeconds: Int = 5 // 总秒数，默认5秒
    /**
     * Last number written to the text. It starts at 0, so the first update, at 5, always shows.
     */
    private var lastValue: Int = 0
    private var isRunning: Boolean = false
    private var animator: ValueAnimator? = null
    private var finishListener: OnCountDownFinishListener? = null
    /**
     * Checked together with isRunning in onAnimationEnd; turning it off suppresses the finish
     * callback even when the countdown ends naturally.
     */
    private var notifyOnFinish: Boolean = true  // 控制是否在倒计时结束时回调，默认为 true

    init {
        text = ""
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
        createAnimator()
    }

    fun setRunning(value: Boolean){
        isRunning = value
    }

    fun isRunning(): Boolean {
        return isRunning
    }

    fun start() {
        // release() leaves animator null, so start rebuilds it after a release.
        if (animator == null) {
            createAnimator()
        }
        animator?.start()
        isRunning = true
    }

    fun pause() {
        isRunning = false
        animator?.pause()
    }

    fun resume() {
        isRunning = true
        animator?.resume()
    }

    fun cancel() {
        isRunning = false
        animator?.cancel()
    }

    fun setNotifyOnFinish(value: Boolean){
        notifyOnFinish = value
    }

    fun isNotifyOnFinish() : Boolean = notifyOnFinish

    private fun createAnimator() {
        // With the default 5 seconds this animates from 5 to 0 over 5000 ms.
        animator = ValueAnimator.ofInt(totalSeconds,0).apply {
            duration = (totalSeconds * 1000).toLong() // 总时长
            repeatCount = 0 // 只播放一次
            addUpdateListener {
                val value = it.animatedValue as Int
                if (value != lastValue) {
                    lastValue = value
                    text = value.toString()
                    onCountDownTick()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // cancel() clears isRunning first, so a cancel is not a finish
                    if(isNotifyOnFinish() && this@CountDownNumberView.isRunning()) {
                        finishListener?.onCountDownFinish()
                    }
                    // Runs after the check above, so the flag is still true there when the
                    // countdown ends naturally.
                    setRunning(false)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener) {
        finishListener = listener
    }

    fun release() {
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        // Listeners are removed before the reference is dropped, so this animator no longer calls
        // back into the view.
        animator = null
    }

    interface OnCountDownFinishListener {
        fun onCountDownFinish()
    }

    /**
     * Called once per changed second value, after the text is updated; it is an empty hook for
     * subclasses.
     */
    open fun onCountDownTick(){

    }
}
