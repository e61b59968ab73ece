/*
 * Drop-down sort panel for a topic detail page that lets the user pick like or hot ordering, or
 * neither for the default type. toggle either opens the panel with the given type's button
 * selected or closes it. The confirm button reports currentType to confirmListener and closes the
 * panel, while tapping the exterior closes it without reporting. Closing plays the exit
 * animations, and the view only turns GONE in onAnimationEnd, so open becomes false before the
 * panel actually disappears.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.quararen.moment.R
import com.quararen.moment.dynamic.TopicDetailsVm

class TopicDetailToolbarPop  constructor(context: Context, attrs: AttributeSet?) :RelativeLayout(context,attrs), View.OnClickListener,
    Animation.AnimationListener, LifecycleObserver {

    private lateinit var enterAnim: Animation
    private lateinit var exitAnim: Animation
    private lateinit var shadeEnterAnim: Animation
    private lateinit var shadeExitAnim: Animation
    /**
     * True from the start of the enter animation until hide starts the exit. toggle and hide
     * branch on this flag, not on visibility.
     */
    var open = false
    /**
     * Type reported on confirm. The two buttons only set it to the default, like or hot type, but
     * toggle stores whatever value it is passed.
     */
    lateinit var currentType: String

    /**
     * Called with currentType when confirm is tapped; when null, confirm only closes the panel.
     */
    var confirmListener: ((String) -> Unit)? = null


    init {
        var view = LayoutInflater.from(context).inflate(R.layout.popupwindow_topic_screen, null, false)
        addView(view)
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_in)
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_out)
        shadeEnterAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_in)
        shadeExitAnim = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_out)
        // Only the content's exit animation has a listener, so onAnimationEnd fires for it alone
        // and the end of the shade animation is not tracked.
        exitAnim.setAnimationListener(this)
        bindClickListeners()

        currentType = TopicDetailsVm.defaultType()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        findViewById<View>(R.id.exterior).setOnClickListener(this)

        findViewById<TextView>(R.id.rbLike).setOnClickListener { onLikeClicked(it) }
        findViewById<TextView>(R.id.rbHot).setOnClickListener { onHotClicked(it) }
    }

    private fun onLikeClicked(view: View) {
        findViewById<TextView>(R.id.rbHot).isSelected = false
        // The type comes from the state before the flip below. Tapping an already selected like
        // button returns to the default type; otherwise like is chosen and hot is cleared, so at
        // most one button is selected.
        currentType = if (findViewById<TextView>(R.id.rbLike).isSelected) {
            TopicDetailsVm.defaultType()
        } else {
            TopicDetailsVm.likeType()
        }
        findViewById<TextView>(R.id.rbLike).isSelected = !findViewById<TextView>(R.id.rbLike).isSelected
    }

    private fun onHotClicked(view: View) {
        findViewById<TextView>(R.id.rbLike).isSelected = false
        // Same logic as onLikeClicked with the like and hot buttons swapped.
        currentType = if (findViewById<TextView>(R.id.rbHot).isSelected) {
            TopicDetailsVm.defaultType()
        } else {
            TopicDetailsVm.hotType()
        }
        findViewById<TextView>(R.id.rbHot).isSelected = !findViewById<TextView>(R.id.rbHot).isSelected
    }


    /**
     * Clears both buttons, then opens or closes the panel. Example: toggle(hotType) while closed
     * and hidden selects rbHot, shows the panel and sets open. Calling it again while open calls
     * hide, but currentType is still overwritten first.
     */
    fun toggle(currentType: String) {
        this.currentType = currentType
        findViewById<TextView>(R.id.rbLike).isSelected = false
        findViewById<TextView>(R.id.rbHot).isSelected = false

        if (!open) {
            // During the exit animation open is already false but visibility stays VISIBLE until
            // onAnimationEnd. This return blocks reopening then, leaving only the type and button
            // reset above.
            if (visibility == View.VISIBLE) return
            if (currentType != TopicDetailsVm.defaultType()) {
                if (currentType == TopicDetailsVm.likeType()) {
                    findViewById<TextView>(R.id.rbLike).isSelected = true
                } else if (currentType == TopicDetailsVm.hotType()) {
                    findViewById<TextView>(R.id.rbHot).isSelected = true
                } else {
                    // An unknown type leaves both buttons unselected, but currentType keeps that
                    // value.
                    findViewById<TextView>(R.id.rbLike).isSelected = false
                    findViewById<TextView>(R.id.rbHot).isSelected =
                        false
                }
            }
            visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.content).startAnimation(enterAnim)
            findViewById<View>(R.id.shade).startAnimation(shadeEnterAnim)
            open = true
        } else {
            hide()
        }
    }

    fun hide() {
        // Returns when already closed, so repeated calls do not restart the exit animation.
        if (!open) return
        findViewById<LinearLayout>(R.id.content).startAnimation(exitAnim)
        findViewById<View>(R.id.shade).startAnimation(shadeExitAnim)
        open = false
    }


    fun reset() {

    }

    override fun onClick(v: View?) {
        v?.id?.let {
            when (it) {
                R.id.confirm -> {
                    // The type is reported before hide starts the closing animation.
                    confirmListener?.invoke(currentType)
                    hide()
                }
                R.id.exterior -> hide()
            }

        }
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // Runs when the content exit animation finishes. It hides the panel, which also lets
        // toggle open it again.
        visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
